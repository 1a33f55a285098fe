/*
 * Looks up six views of ExaminationLevelListActivity by id, stores each in the activity's field of
 * the same name, and sets those fields back to null on unbind. The one-argument constructor
 * searches the window's decor view, so it must run after the activity's layout has been set. If an
 * id is missing or the view has another type, the lookup throws an exception that names the field.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ExaminationLevelListActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private ExaminationLevelListActivity target;

    @UiThread
    public ExaminationLevelListActivity_ViewBinding(ExaminationLevelListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExaminationLevelListActivity_ViewBinding(ExaminationLevelListActivity target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExaminationLevelListActivity target = this.target;
        // A second unbind call fails here instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.tvTitle = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.tvHint = null;
        target.ivClose = null;
    }
}
