/*
 * Butter Knife binding for RecordingVideoActivity. The constructor looks up each view by id under
 * the source view and assigns it to the activity's matching field, and unbind clears those fields
 * again, so the two must be kept in step whenever a bound field is added or removed.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;

public class RecordingVideoActivity_ViewBinding implements Unbinder {
  private RecordingVideoActivity target;

  @UiThread
  public RecordingVideoActivity_ViewBinding(RecordingVideoActivity target) {
    // With no source given, the lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordingVideoActivity_ViewBinding(RecordingVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name appears in that failure.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.llGuide1 = Utils.findRequiredViewAsType(source, R.id.ll_guide1, "field 'llGuide1'", LinearLayout.class);
    // llGuide2 is declared as a plain View, so no type check is applied here.
    target.llGuide2 = Utils.findRequiredView(source, R.id.ll_guide2, "field 'llGuide2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordingVideoActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvHintContent = null;
    target.recyclerView = null;
    target.btnNext = null;
    target.ivBank = null;
    target.llGuide1 = null;
    target.llGuide2 = null;
  }
}
