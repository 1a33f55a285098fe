/*
 * Links the activity's annotated view fields to the views found by id, and clears them again. The
 * constructor fills all seven fields from a root view, and unbind may run only once, after which
 * the activity holds null in each of them.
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

public class MockRecordingVideoActivity_ViewBinding implements Unbinder {
  private MockRecordingVideoActivity target;

  @UiThread
  public MockRecordingVideoActivity_ViewBinding(MockRecordingVideoActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MockRecordingVideoActivity_ViewBinding(MockRecordingVideoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvHintContent = Utils.findRequiredViewAsType(source, R.id.tv_hint_content, "field 'tvHintContent'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.ivBank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'ivBank'", ImageView.class);
    target.llGuide1 = Utils.findRequiredViewAsType(source, R.id.ll_guide1, "field 'llGuide1'", LinearLayout.class);
    target.llGuide2 = Utils.findRequiredView(source, R.id.ll_guide2, "field 'llGuide2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MockRecordingVideoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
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
