/*
 * Connects each annotated view field of the waiting-room activity to its view in the inflated
 * layout, and clears those fields again on unbind. The single-argument constructor searches the
 * window's decor view, and the two-argument one looks up every field by id and type. unbind can
 * run only once.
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

public class MockWaitExaminationAreaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  private MockWaitExaminationAreaActivity target;

  @UiThread
  public MockWaitExaminationAreaActivity_ViewBinding(MockWaitExaminationAreaActivity target) {
    // Uses the whole window's decor view as the search root, so any view in the activity's content
    // can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockWaitExaminationAreaActivity_ViewBinding(MockWaitExaminationAreaActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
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
    MockWaitExaminationAreaActivity target = this.target;
    // A second unbind fails loudly instead of silently nulling fields of an activity it no longer
    // tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so code that touches them
    // after unbind gets null.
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
