// Stand-in for CameraKit 0.13's CameraView (CameraKit is not served by any registry; a camera is a
// device). A plain dark view that keeps the flash and facing settings; captureVideo starts a
// "recording" into the given file, and stopVideo writes that file and hands it to the listeners'
// onVideo, as the real view does when a recording ends.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.wonderkiln.camerakit.events.CameraKitEventListener;
import com.wonderkiln.camerakit.events.CameraKitVideo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    private final List<CameraKitEventListener> listeners = new ArrayList<>();
    private int flash;
    private int facing;
    private boolean started;
    private File recording;
    private long recordingStart;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        stopVideo();
        started = false;
    }

    public void setFocus(int focus) {
        // No lens to focus.
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void addCameraKitListener(CameraKitEventListener listener) {
        listeners.add(listener);
    }

    public void captureVideo(File videoFile) {
        if (!started) {
            return;
        }
        recording = videoFile;
        recordingStart = System.currentTimeMillis();
    }

    public void stopVideo() {
        File file = recording;
        if (file == null) {
            return;
        }
        recording = null;
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("recorded " + (System.currentTimeMillis() - recordingStart) + " ms, facing "
                        + facing + ", flash " + flash + "\n").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            return;
        }
        CameraKitVideo video = new CameraKitVideo(file);
        for (CameraKitEventListener listener : new ArrayList<>(listeners)) {
            listener.onVideo(video);
        }
    }
}
