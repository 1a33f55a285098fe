/*
 * Binds eight views from ModifyPwdActivity's layout into the activity's fields, then clears them
 * again in unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor looks up each id under the given root and checks it against the field's declared
 * type, so a layout that lacks an id or holds a different widget type fails at bind time. No click
 * listeners are attached, so unbind only nulls the fields.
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

public class ModifyPwdActivity_ViewBinding implements Unbinder {
  private ModifyPwdActivity target;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The field btnSendCode is bound to the tv_send_code id and must be a TextView, while ivNext
    // must be a Button; the check uses these class arguments, not the field names.
    target.btnSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'btnSendCode'", TextView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", Button.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPwdActivity target = this.target;
    // target is cleared on the first call, so a second unbind finds null and throws; callers must
    // unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvPhoneNum = null;
    target.etPwd = null;
    target.etCode = null;
    target.btnSendCode = null;
    target.ivNext = null;
    target.etPhoneNumber = null;
  }
}
