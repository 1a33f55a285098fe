/*
 * Butter Knife binding for ProposalActivity. It finds the six bound views by id under a root view,
 * checks each one's type, and assigns them to the activity's fields; unbind clears them. The
 * activity must be set up before the one-argument constructor runs, because that constructor reads
 * the window's decor view.
 */
package com.valvinix.colexiu.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class ProposalActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null.
   */
  private ProposalActivity target;

  @UiThread
  public ProposalActivity_ViewBinding(ProposalActivity target) {
    // Uses the decor view as the root, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProposalActivity_ViewBinding(ProposalActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name is used in
    // that error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", EditText.class);
    target.tvAbout = Utils.findRequiredViewAsType(source, R.id.tv_about, "field 'tvAbout'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProposalActivity target = this.target;
    // Unbinding twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is nulled so that the activity holds no references to these views.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvPhoneNum = null;
    target.tvAbout = null;
    target.btnLogin = null;
  }
}
