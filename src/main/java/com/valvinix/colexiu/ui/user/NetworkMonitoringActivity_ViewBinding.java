/*
 * Butter Knife binding for NetworkMonitoringActivity. The constructor looks up each bound view by
 * id under a root view and assigns it to the matching field of the activity; unbind sets those
 * fields back to null. The one-argument constructor uses the window's decor view as the root, and
 * the two-argument form allows any root. After unbind the binding holds no activity, and a second
 * unbind call throws.
 */
package com.valvinix.colexiu.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.widget.RoundProgressBar;
import com.valvinix.colexiu.widget.loading.SpinKitView;

public class NetworkMonitoringActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind, which sets it to null.
   */
  private NetworkMonitoringActivity target;

  @UiThread
  public NetworkMonitoringActivity_ViewBinding(NetworkMonitoringActivity target) {
    // Uses the decor view as the root, so views anywhere in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkMonitoringActivity_ViewBinding(NetworkMonitoringActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type. The quoted field name is used in
    // that error message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progess = Utils.findRequiredViewAsType(source, R.id.progess, "field 'progess'", RoundProgressBar.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.skOne = Utils.findRequiredViewAsType(source, R.id.sk_one, "field 'skOne'", SpinKitView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.skTwo = Utils.findRequiredViewAsType(source, R.id.sk_two, "field 'skTwo'", SpinKitView.class);
    target.ivThree = Utils.findRequiredViewAsType(source, R.id.iv_three, "field 'ivThree'", ImageView.class);
    target.skThree = Utils.findRequiredViewAsType(source, R.id.sk_three, "field 'skThree'", SpinKitView.class);
    target.ivFour = Utils.findRequiredViewAsType(source, R.id.iv_four, "field 'ivFour'", ImageView.class);
    target.skFour = Utils.findRequiredViewAsType(source, R.id.sk_four, "field 'skFour'", SpinKitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkMonitoringActivity target = this.target;
    // Unbinding twice throws here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is detected even though the activity itself
    // stays alive.
    this.target = null;

    // Each bound field is nulled so that the activity holds no references to these views.
    target.btnBack = null;
    target.tvTitle = null;
    target.progess = null;
    target.ivOne = null;
    target.skOne = null;
    target.ivTwo = null;
    target.skTwo = null;
    target.ivThree = null;
    target.skThree = null;
    target.ivFour = null;
    target.skFour = null;
  }
}
