/*
 * Copies the layout's views into the record screen's view fields and clears them again on unbind.
 * Each constructor looks up all ten views by id at once, from either a given root view or the
 * activity's window.
 */
package com.valvinix.colexiu.ui;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvinix.colexiu.R;
import com.wonderkiln.camerakit.CameraView;

public class VideoRecordKitActivity_ViewBinding implements Unbinder {
  private VideoRecordKitActivity target;

  @UiThread
  public VideoRecordKitActivity_ViewBinding(VideoRecordKitActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordKitActivity_ViewBinding(VideoRecordKitActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has a different type.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    target.videoFlashLight = Utils.findRequiredViewAsType(source, R.id.video_flash_light, "field 'videoFlashLight'", ImageView.class);
    target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'", Chronometer.class);
    target.swicthCamera = Utils.findRequiredViewAsType(source, R.id.swicth_camera, "field 'swicthCamera'", ImageView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.record_button, "field 'recordButton'", ImageView.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
    target.ivSave = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'ivSave'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.rlPreview = Utils.findRequiredViewAsType(source, R.id.rl_preview, "field 'rlPreview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordKitActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
    target.videoFlashLight = null;
    target.videoTime = null;
    target.swicthCamera = null;
    target.recordButton = null;
    target.ivVideo = null;
    target.ivDel = null;
    target.ivSave = null;
    target.ivPlay = null;
    target.rlPreview = null;
  }
}
