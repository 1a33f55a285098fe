/*
 * Ties QuLibrayActivity's six annotated view fields, including both tab strips and the refresh
 * layout, to the views with matching ids, and releases them in unbind. Binding must come after the
 * layout is set, because each field's view is required. A missing id or wrong type makes the
 * lookup throw.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valvinix.colexiu.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class QuLibrayActivity_ViewBinding implements Unbinder {
  private QuLibrayActivity target;

  @UiThread
  public QuLibrayActivity_ViewBinding(QuLibrayActivity target) {
    // The whole window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuLibrayActivity_ViewBinding(QuLibrayActivity target, View source) {
    // The target is kept so unbind can later null the same fields.
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tabMusicalInstruments = Utils.findRequiredViewAsType(source, R.id.tab_musical_instruments, "field 'tabMusicalInstruments'", TabLayout.class);
    target.tabGrade = Utils.findRequiredViewAsType(source, R.id.tab_grade, "field 'tabGrade'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuLibrayActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tabMusicalInstruments = null;
    target.tabGrade = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
