/*
 * Binds the fifteen view fields of MyInformationActivity from a root view and routes clicks on
 * btn_back, tv_updata and iv_portrait to the activity's onClick through debouncing listeners. The
 * three clickable views are also kept in view2, view3 and view4, so unbind can detach their
 * listeners after it nulls every activity field. unbind clears target first and throws if called
 * again, so it runs at most once per binding.
 */
package com.valvinix.colexiu.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class MyInformationActivity_ViewBinding implements Unbinder {
  private MyInformationActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; view3 and view4 serve the
   * same purpose for tv_updata and iv_portrait.
   */
  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public MyInformationActivity_ViewBinding(MyInformationActivity target) {
    // Uses the activity window's decor view as the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInformationActivity_ViewBinding(final MyInformationActivity target, View source) {
    this.target = target;

    View view;
    // Looked up without a type cast because the field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The view is found once, cast for the field, stored for unbind, and given the listener, so
    // all four refer to the same instance.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    view2 = view;
    // The wrapper forwards to the activity's single onClick, which tells btn_back, tv_updata and
    // iv_portrait apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.headerBarView = Utils.findRequiredViewAsType(source, R.id.header_bar_view, "field 'headerBarView'", ConstraintLayout.class);
    target.tvIdcardNum = Utils.findRequiredViewAsType(source, R.id.tv_idcard_num, "field 'tvIdcardNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_updata, "field 'tvUpdata' and method 'onClick'");
    target.tvUpdata = Utils.castView(view, R.id.tv_updata, "field 'tvUpdata'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBoy = Utils.findRequiredViewAsType(source, R.id.tv_boy, "field 'tvBoy'", TextView.class);
    target.tvGirl = Utils.findRequiredViewAsType(source, R.id.tv_girl, "field 'tvGirl'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate, "field 'tvBirthdate'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    target.tvTeacherIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_teacher_introduce, "field 'tvTeacherIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'ivPortrait' and method 'onClick'");
    target.ivPortrait = Utils.castView(view, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInformationActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvAction = null;
    target.ivAction = null;
    target.headerBarView = null;
    target.tvIdcardNum = null;
    target.tvUpdata = null;
    target.tvName = null;
    target.tvBoy = null;
    target.tvGirl = null;
    target.tvBirthdate = null;
    target.tvNation = null;
    target.tvTeacherIntroduce = null;
    target.ivPortrait = null;

    // Listeners are detached after the fields are nulled so the views no longer hold a reference
    // that calls into the released activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
