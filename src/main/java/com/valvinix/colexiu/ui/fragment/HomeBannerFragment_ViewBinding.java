/*
 * Connects HomeBannerFragment's annotated fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id in the source view and assigns the result to the
 * target's package-visible field, and unbind sets all those fields back to null.
 */
package com.valvinix.colexiu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class HomeBannerFragment_ViewBinding implements Unbinder {
  private HomeBannerFragment target;

  @UiThread
  public HomeBannerFragment_ViewBinding(HomeBannerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so every listed id must exist in the inflated layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvExaminationGrade = Utils.findRequiredViewAsType(source, R.id.tv_examination_grade, "field 'tvExaminationGrade'", TextView.class);
    target.tvExaminationGradeStr = Utils.findRequiredViewAsType(source, R.id.tv_examination_grade_str, "field 'tvExaminationGradeStr'", TextView.class);
    target.tvExaminationTime = Utils.findRequiredViewAsType(source, R.id.tv_examination_time, "field 'tvExaminationTime'", TextView.class);
    target.tvExaminationTimeStr = Utils.findRequiredViewAsType(source, R.id.tv_examination_time_str, "field 'tvExaminationTimeStr'", TextView.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    target.clGroup = Utils.findRequiredViewAsType(source, R.id.cl_group, "field 'clGroup'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeBannerFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvExaminationGrade = null;
    target.tvExaminationGradeStr = null;
    target.tvExaminationTime = null;
    target.tvExaminationTimeStr = null;
    target.tvCountDown = null;
    target.clGroup = null;
  }
}
