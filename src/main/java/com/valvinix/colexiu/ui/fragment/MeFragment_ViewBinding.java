/*
 * Binds MeFragment's views from an inflated layout and routes taps on five text rows to
 * MeFragment.onClick. The constructor looks up each view by id in source and casts it into the
 * matching target field. It keeps the five clickable views in view1 to view5 so that unbind can
 * later detach their listeners. unbind reverses the work: it drops the target, nulls every bound
 * field and removes the click listeners, and it may run only once per binding.
 */
package com.valvinix.colexiu.ui.fragment;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, so a second unbind sees null and throws.
   */
  private MeFragment target;

  /**
   * Kept only so unbind can remove its listener, because tv_me_about has no target field to hold
   * it.
   */
  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // onClick has no case for tv_me_about.
    view = Utils.findRequiredView(source, R.id.tv_me_about, "method 'onClick'");
    view1 = view;
    // The debouncing listener drops rapid repeated taps and then forwards the tapped view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_network_monitoring, "field 'tvNetworkMonitoring' and method 'onClick'");
    target.tvNetworkMonitoring = Utils.castView(view, R.id.tv_network_monitoring, "field 'tvNetworkMonitoring'", TextView.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_equipment_testing, "field 'tvEquipmentTesting' and method 'onClick'");
    target.tvEquipmentTesting = Utils.castView(view, R.id.tv_equipment_testing, "field 'tvEquipmentTesting'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_information, "field 'tvMeInformation' and method 'onClick'");
    target.tvMeInformation = Utils.castView(view, R.id.tv_me_information, "field 'tvMeInformation'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_me_setting, "field 'tvMeSetting' and method 'onClick'");
    target.tvMeSetting = Utils.castView(view, R.id.tv_me_setting, "field 'tvMeSetting'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five views are bound as fields only, with no click listener, so unbind does nothing to
    // them except null the fields.
    target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Guards against a second unbind. Copying to a local first lets the fields below be cleared
    // after this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNetworkMonitoring = null;
    target.tvEquipmentTesting = null;
    target.tvMeInformation = null;
    target.tvMeSetting = null;
    target.ivPortrait = null;
    target.clTop = null;
    target.refreshLayout = null;
    target.tvName = null;
    target.tvIntroduce = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which capture
    // target.
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
  }
}
