/*
 * Fills the @BindView fields of ExaminationGuideActivity by looking up each view id under a root
 * view and casting it to the field's type; unbind sets the same fields back to null. Both methods
 * must cover the same twelve fields.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class ExaminationGuideActivity_ViewBinding implements Unbinder {
  private ExaminationGuideActivity target;

  @UiThread
  public ExaminationGuideActivity_ViewBinding(ExaminationGuideActivity target) {
    // With no root given, the activity window's decor view is searched, which covers the whole
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationGuideActivity_ViewBinding(ExaminationGuideActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is absent or the view has another
    // type, naming the field in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTopHint = Utils.findRequiredViewAsType(source, R.id.tv_top_hint, "field 'tvTopHint'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'ivIcon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.clEquipmentTesting = Utils.findRequiredViewAsType(source, R.id.cl_equipment_testing, "field 'clEquipmentTesting'", ConstraintLayout.class);
    target.svGuide = Utils.findRequiredViewAsType(source, R.id.sv_guide, "field 'svGuide'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationGuideActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the activity before clearing the fields, so later calls
    // hit the check above.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvTopHint = null;
    target.ivIcon = null;
    target.recyclerView = null;
    target.tvName = null;
    target.tvHint = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.btnNext = null;
    target.clEquipmentTesting = null;
    target.svGuide = null;
  }
}
