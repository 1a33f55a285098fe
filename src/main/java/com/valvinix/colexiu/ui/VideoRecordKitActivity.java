/*
 * Records a video clip with CameraKit, shows a preview frame of it, and hands the clip's path back
 * to the calling screen. onCreate reads the caller's extras, sizes the preview, and wires every
 * control; the record button starts and stops capture, and CameraKit later reports the finished
 * file through onVideo, which fills filePath and opens the preview panel. Delete, save and play
 * all act on that filePath, so they depend on onVideo having run first. isRecording is shared by
 * the record button, the chronometer tick and the orientation listener, which freezes control
 * rotation while recording. The camera follows onStart and onStop, and the orientation sensor is
 * released in onDestroy.
 */
package com.valvinix.colexiu.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.util.DensityUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.LOG;
import com.wonderkiln.camerakit.CameraView;
import com.wonderkiln.camerakit.events.CameraKitError;
import com.wonderkiln.camerakit.events.CameraKitEvent;
import com.wonderkiln.camerakit.events.CameraKitEventListener;
import com.wonderkiln.camerakit.events.CameraKitImage;
import com.wonderkiln.camerakit.events.CameraKitVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoRecordKitActivity extends AppCompatActivity {

    @BindView(R.id.camera)
    CameraView cameraView;
    @BindView(R.id.video_flash_light)
    ImageView videoFlashLight;
    @BindView(R.id.video_time)
    Chronometer videoTime;
    @BindView(R.id.swicth_camera)
    ImageView swicthCamera;
    @BindView(R.id.record_button)
    ImageView recordButton;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.iv_save)
    ImageView ivSave;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.rl_preview)
    RelativeLayout rlPreview;
    OrientationEventListener orientationEventListener;
    /**
     * True between a started capture and any stop; the record button, the time-limit tick and the
     * orientation listener all read it.
     */
    boolean isRecording = false;
    int rotationRecord = 90;
    /**
     * Current rotation, in degrees, of the flash, timer and switch-camera controls; it starts at
     * 90, so the first upright reading animates them from 90 to 0.
     */
    int rotationFlag = 90;
    private String filePath;
    /**
     * Recording limit in minutes, read from the "muinutes" extra and defaulting to 5.
     */
    private int minutes;
    /**
     * Passed through unchanged so the caller can match the returned path to its item.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this).transparentStatusBar().init();
        setContentView(R.layout.activity_video_record_kit);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        minutes = intent.getIntExtra("muinutes", 5);

        int screenHeight = DensityUtil.getScreenHeight(getApplicationContext());
        int screenWidth = DensityUtil.getScreenWidth(getApplicationContext());
        // Uses the smaller screen side, so the width is the same in portrait and landscape.
        int width = screenHeight > screenWidth ? screenWidth : screenHeight;
        // Keeps a 480:640 shape: a width of 1080 gives a height of 1080 * 640 / 480.0 = 1440.
        DensityUtil.setViewSize(cameraView, width, (int) (width * 640 / 480.0));

        cameraView.setOnClickListener(view -> cameraView.setFocus(1));

        // Toggles capture; any exception is swallowed, so a failed start still leaves isRecording
        // true and the recording UI shown.
        recordButton.setOnClickListener(view -> {
            try {
                if (isRecording) {
                    isRecording = false;
                    cameraView.stopVideo();
                    endRecordUI();
                } else {
                    isRecording = true;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    // The pattern yyyyMMdd_HHmmss gives a name of the form VID_<date>_<time>.mp4,
                    // so clips started in different seconds get different names.
                    String videoName = "VID_" + simpleDateFormat.format(new Date()) + ".mp4";
                    // This local name is not the field. The field is set only in onVideo, from the
                    // file the camera reports. A caller's "filesDir" (the mock exam's folder) wins.
                    String dir = intent.getStringExtra("filesDir");
                    String filePath = (dir != null ? dir : FileUtils.getFilesDir(getApplicationContext())) + File.separator + videoName;
                    cameraView.captureVideo(new File(filePath));
                    startRecordUI();
                }
            } catch (Exception ignored) {
            }
        });

        // 3 = torch, 0 = off
        videoFlashLight.setOnClickListener(view -> {
            try {
                if (cameraView.getFlash() == 3) {
                    cameraView.setFlash(0);
                    videoFlashLight.setImageResource(R.drawable.flash_off);
                } else {
                    cameraView.setFlash(3);
                    videoFlashLight.setImageResource(R.drawable.flash);
                }
            } catch (Exception ignored) {
            }
        });

        // 0 = back camera, 1 = front camera
        swicthCamera.setOnClickListener(view -> {
            try {
                if (cameraView.getFacing() == 0) {
                    cameraView.setFacing(1);
                } else {
                    cameraView.setFacing(0);
                }
            } catch (Exception ignored) {
            }
        });

        // Only onVideo acts; the event, error and image callbacks are left empty.
        cameraView.addCameraKitListener(new CameraKitEventListener() {
            @Override
            public void onEvent(CameraKitEvent cameraKitEvent) {
            }

            @Override
            public void onError(CameraKitError cameraKitError) {
            }

            @Override
            public void onImage(CameraKitImage cameraKitImage) {
            }

            @Override
            public void onVideo(CameraKitVideo cameraKitVideo) {
                try {
                    File videoFile = cameraKitVideo.getVideoFile();
                    // filePath becomes the path CameraKit reports, which delete, save and play
                    // then use.
                    filePath = videoFile.getPath();

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(filePath);
                    // getFrameAtTime with no argument returns a representative frame, used as the
                    // thumbnail.
                    final Bitmap bitmap = media.getFrameAtTime();
                    ivVideo.setImageBitmap(bitmap);
                    media.release();

                    rlPreview.setVisibility(View.VISIBLE);

                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));//更新gallery
                } catch (Exception e) {
                    // Any failure here is only logged, and the preview panel may then stay hidden.
                    LOG.e(e.toString());
                }
            }
        });


        // Hides the panel and deletes the discarded recording; filePath keeps its value.
        ivDel.setOnClickListener(view -> {
            rlPreview.setVisibility(View.GONE);
            FileUtils.deleteFile(filePath);
        });

        // Returns the clip path and the caller's id with RESULT_OK; filePath is still null if no
        // clip has been reported yet.
        ivSave.setOnClickListener(view -> {
            Intent data = new Intent();
            data.putExtra("filePath", filePath);
            data.putExtra("id", id);
            setResult(RESULT_OK, data);
            finish();
        });

        ivPlay.setOnClickListener(view -> {
            Intent i = new Intent(VideoRecordKitActivity.this, SimplePlayer.class);
            i.putExtra("filePath", filePath);
            startActivity(i);
        });

        rotationUIListener();
    }

    /**
     * Starts the on-screen timer and installs a tick handler that stops capture on its own once
     * the limit text is shown.
     */
    private void startRecordUI() {
        videoTime.setBase(SystemClock.elapsedRealtime() + minutes);
        videoTime.start();
        videoTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Builds the MM:00 text to compare against the chronometer: minutes 5 gives
                // "05:00", and minutes 12 gives "12:00".
                String limitText = minutes > 9 ? minutes + ":00" : "0" + minutes + ":00";
                // The isRecording check keeps a late tick from stopping a capture that the button
                // has already ended.
                if (isRecording && chronometer.getText().equals(limitText)) {
                    isRecording = false;
                    cameraView.stopVideo();
                    endRecordUI();
                }
            }
        });
        // The camera cannot be switched during capture; the flash control stays visible.
        swicthCamera.setVisibility(View.GONE);
        recordButton.setImageResource(R.drawable.stop_record);
    }

    /**
     * Returns the controls to their idle state after any stop, whether by button or by time limit.
     */
    private void endRecordUI() {
        swicthCamera.setVisibility(View.VISIBLE);
        videoFlashLight.setVisibility(View.VISIBLE);
        videoFlashLight.setImageResource(R.drawable.flash_off);
        // Flash mode 0 is turned off here along with its icon, so the next capture starts with the
        // flash off.
        cameraView.setFlash(0);
        recordButton.setImageResource(R.drawable.record);
        videoTime.stop();
        // Sets the base to now so the stopped timer counts from zero again.
        videoTime.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Maps the sensor angle to one of three control rotations; it only animates when the band
     * changes, so repeated readings within one band do nothing.
     */
    private void rotationUIListener() {
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isRecording) {//录制视频时不旋转UI
                    return;
                }

                // From 0 to 30 degrees or from 330 upward, the controls are set upright (0); for
                // example, a reading of 15 while rotationFlag is 90 animates from 90 to 0.
                if ((orientation >= 0 && orientation <= 30) || (orientation >= 330)) {//设置竖屏
                    if (rotationFlag != 0) {
                        rotationAnimation(rotationFlag, 0);
                        rotationRecord = 90;
                        rotationFlag = 0;
                    }
                } else if ((orientation >= 230 && orientation <= 310)) {//设置反向横屏
                    if (rotationFlag != 90) {
                        rotationAnimation(rotationFlag, 90);
                        rotationRecord = 0;
                        rotationFlag = 90;
                    }
                } else if (orientation > 30 && orientation < 95) {//正向横屏
                    if (rotationFlag != 270) {
                        rotationAnimation(rotationFlag, 270);
                        rotationRecord = 180;
                        rotationFlag = 270;
                    }
                }
            }
        };
        orientationEventListener.enable();
    }

    /**
     * Animates the rotation value linearly from the old angle to the new one over 300 ms and
     * applies it to the flash, timer and switch-camera controls; the record button and preview
     * panel are not rotated.
     */
    private void rotationAnimation(int from, int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                videoFlashLight.setRotation(value);
                videoTime.setRotation(value);
                swicthCamera.setRotation(value);
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The preview runs only while the screen is visible; onStop stops the camera before
        // calling super.
        cameraView.start();
    }

    @Override
    protected void onStop() {
        cameraView.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the orientation sensor that rotationUIListener enabled.
        orientationEventListener.disable();
        super.onDestroy();
    }
}
