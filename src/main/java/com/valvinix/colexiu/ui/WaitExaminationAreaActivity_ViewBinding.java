/*
 * Connects the activity's twelve view fields to their layout IDs, and clears them again on unbind.
 * The two-argument constructor looks up each field inside the given root view. unbind may run only
 * once per binding.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.widget.ObservableScrollView;

public class WaitExaminationAreaActivity_ViewBinding implements Unbinder {
  private WaitExaminationAreaActivity target;

  @UiThread
  public WaitExaminationAreaActivity_ViewBinding(WaitExaminationAreaActivity target) {
    // With no root given, the activity's window decor view is used, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitExaminationAreaActivity_ViewBinding(WaitExaminationAreaActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type. The quoted
    // field name appears in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.tvSingInHint = Utils.findRequiredViewAsType(source, R.id.tv_sing_in_hint, "field 'tvSingInHint'", TextView.class);
    target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tv_information, "field 'tvInformation'", TextView.class);
    target.tvConsiderations = Utils.findRequiredViewAsType(source, R.id.tv_considerations, "field 'tvConsiderations'", TextView.class);
    target.btnGuide = Utils.findRequiredViewAsType(source, R.id.btn_guide, "field 'btnGuide'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.btnAnimator = Utils.findRequiredViewAsType(source, R.id.btn_animator, "field 'btnAnimator'", ImageView.class);
    target.llInformation = Utils.findRequiredViewAsType(source, R.id.ll_information, "field 'llInformation'", LinearLayout.class);
    target.llConsiderations = Utils.findRequiredViewAsType(source, R.id.ll_considerations, "field 'llConsiderations'", LinearLayout.class);
    target.svGroup = Utils.findRequiredViewAsType(source, R.id.sv_group, "field 'svGroup'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitExaminationAreaActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity holds no references to views after unbinding.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvSignIn = null;
    target.tvSingInHint = null;
    target.tvInformation = null;
    target.tvConsiderations = null;
    target.btnGuide = null;
    target.btnNext = null;
    target.btnAnimator = null;
    target.llInformation = null;
    target.llConsiderations = null;
    target.svGroup = null;
  }
}
