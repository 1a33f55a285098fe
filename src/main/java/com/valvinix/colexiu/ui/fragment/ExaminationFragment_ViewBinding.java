/*
 * Binds ExaminationFragment's seven @BindView fields to views found by id under the given root
 * view, and clears them again in unbind.
 */
package com.valvinix.colexiu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ExaminationFragment_ViewBinding implements Unbinder {
    private ExaminationFragment target;

    @UiThread
    public ExaminationFragment_ViewBinding(ExaminationFragment target, View source) {
        // Each lookup uses findRequiredViewAsType, which throws with the quoted field name when
        // the id is missing or the view has another type.
        this.target = target;
        target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
        target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'tvInformation'", TextView.class);
        target.tvNoExamination = Utils.findRequiredViewAsType(source, R.id.tv_no_examination, "field 'tvNoExamination'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", ConstraintLayout.class);
        target.tvExamName = Utils.findRequiredViewAsType(source, R.id.tv_exam_name, "field 'tvExamName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationFragment target = this.target;
        // unbind works once: target is cleared first, so a second call throws instead of nulling
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the bound views.
        target.ivPortrait = null;
        target.btnNext = null;
        target.tvInformation = null;
        target.tvNoExamination = null;
        target.refreshLayout = null;
        target.llContent = null;
        target.tvExamName = null;
    }
}
