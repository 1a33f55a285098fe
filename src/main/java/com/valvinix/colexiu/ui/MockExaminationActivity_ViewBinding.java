/*
 * Connects the six views in the activity layout to the activity's fields by resource id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view,
 * while the two-argument form searches whatever root view is passed. After unbind the fields are
 * null, and a second unbind throws.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class MockExaminationActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is how a repeated unbind is detected.
   */
  private MockExaminationActivity target;

  @UiThread
  public MockExaminationActivity_ViewBinding(MockExaminationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockExaminationActivity_ViewBinding(MockExaminationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has
    // another type, so layout changes surface at bind time.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tvSubject'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.btnRecordExam = Utils.findRequiredViewAsType(source, R.id.btn_record_exam, "field 'btnRecordExam'", Button.class);
    target.btnWaitExam = Utils.findRequiredViewAsType(source, R.id.btn_wait_exam, "field 'btnWaitExam'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MockExaminationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call hits the check above.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvSubject = null;
    target.tvLevel = null;
    target.btnRecordExam = null;
    target.btnWaitExam = null;
  }
}
