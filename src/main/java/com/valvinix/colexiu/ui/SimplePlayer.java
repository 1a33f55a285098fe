/*
 * Plays one video from the "filePath" extra in a VideoView with standard media controls, and stops
 * playback when the activity is destroyed.
 */
package com.valvinix.colexiu.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;

/**
 * 播放视频：extra "filePath" 为本地路径或网络地址
 */
public class SimplePlayer extends BaseActivity {

    private VideoView videoView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void initView() {
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String filePath = getIntent().getStringExtra("filePath");
        // With no path, nothing is set or started, and the screen shows an empty player.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            videoView.setVideoURI(Uri.parse(filePath));
        } else {
            videoView.setVideoPath(filePath);
        }
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the base class tears the screen down, so playback
        // does not outlive the activity.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
