/*
 * Binds the verification-code login screen's view fields to views looked up by id, and releases
 * them again on unbind. The one-argument constructor passes the window's decor view to the
 * two-argument one. That constructor fills each field through a required lookup, which fails with
 * the field's name if the id is missing or has the wrong type. unbind nulls the same twelve fields
 * and can run only once per binding.
 */
package com.valvinix.colexiu.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class VerificationCodeLoginActivity_ViewBinding implements Unbinder {
  private VerificationCodeLoginActivity target;

  @UiThread
  public VerificationCodeLoginActivity_ViewBinding(VerificationCodeLoginActivity target) {
    // The decor view is the search root, so the activity's layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeLoginActivity_ViewBinding(VerificationCodeLoginActivity target,
      View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // Field names and ids do not always match: btnSendCode comes from tv_send_code as a TextView,
    // and btnNext below comes from iv_next as a Button.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'btnSendCode'", TextView.class);
    // No type is requested here, so any view with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'btnNext'", Button.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.llPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'llPrivacy'", LinearLayout.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tvPrivacy'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind hit the exception above.
    this.target = null;

    target.tvPhone = null;
    target.etPhoneNumber = null;
    target.tvPwd = null;
    target.etPwd = null;
    target.btnSendCode = null;
    target.view = null;
    target.btnNext = null;
    target.ivBank = null;
    target.ivHead = null;
    target.llPrivacy = null;
    target.tvPrivacy = null;
    target.tvRegister = null;
  }
}
