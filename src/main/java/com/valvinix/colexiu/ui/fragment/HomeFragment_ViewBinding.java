/*
 * Binds HomeFragment's nine annotated view fields to an inflated home layout and clears them
 * again. The constructor resolves each id inside the source view and stores the view in the
 * target's field, and unbind nulls every one of them.
 */
package com.valvinix.colexiu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.rd.PageIndicatorView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.ivMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'ivMessage'", ImageView.class);
    target.ivDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'ivDot'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ViewPager.class);
    target.pagerIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'pagerIndicator'", PageIndicatorView.class);
    target.llRegistrationRecord = Utils.findRequiredViewAsType(source, R.id.ll_registration_record, "field 'llRegistrationRecord'", LinearLayout.class);
    target.llExaminationRecord = Utils.findRequiredViewAsType(source, R.id.ll_examination_record, "field 'llExaminationRecord'", LinearLayout.class);
    target.llQuLibray = Utils.findRequiredViewAsType(source, R.id.ll_qu_libray, "field 'llQuLibray'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no references to the old view tree.
    target.tvAppName = null;
    target.ivMessage = null;
    target.ivDot = null;
    target.banner = null;
    target.pagerIndicator = null;
    target.llRegistrationRecord = null;
    target.llExaminationRecord = null;
    target.llQuLibray = null;
    target.refreshLayout = null;
  }
}
