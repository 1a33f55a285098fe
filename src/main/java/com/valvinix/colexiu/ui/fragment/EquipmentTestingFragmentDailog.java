/*
 * Runs a six-step device check inside a dialog that the user moves through with one button: an
 * intro, a microphone recording, playback of that recording through the speaker, the audio result,
 * a network check and a notification-permission check. initData builds the six rows, and initView
 * wires btnNext to a switch on step. Each case updates the title, hint, icon and row states, and
 * then the shared adapter.setData call redraws the row strip. startRecorder writes an AAC file
 * into the cache directory and startPlaying reads the same path back, so playback relies on a
 * recording made first; onDestroy stops both and deletes the file.
 */
package com.valvinix.colexiu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.bean.EquipmentTestingBean;
import com.valvinix.colexiu.recorder.AudioRecorder;
import com.valvinix.colexiu.ui.adapter.TestingListAdapter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.LOG;
import com.valvinix.colexiu.util.NetworkUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Six-step device check dialog. `step` holds the current step (1 to 6), and each tap on btnNext
 * moves it forward. The steps are drawn from `list`: state 1 is set where a check passes, 2 where
 * it fails, and 3 on the step being entered.
 */
public class EquipmentTestingFragmentDailog extends BaseDialog {
    private RecyclerView recyclerView;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvHint;
    private Button btnCancel;
    private Button btnConfirm;
    private Button btnNext;
    private ImageView ivClose;
    /**
     * One row per step, with index i holding step i+1; the same list is passed to the adapter at
     * creation and again on each setData call.
     */
    private List<EquipmentTestingBean> list;
    private AudioRecorder mAudioRecorder;
    private File mAudioFile;

    /**
     * Current step, from 1 to 6; btnNext's switch reads it and moves it forward, and it is handed
     * to the adapter on every redraw.
     */
    private int step = 1;

    private int recorderSecondsElapsed;
    private int playerSecondsElapsed;
    private Timer timer;

    /**
     * True between startRecorder and stopRecorder; in cases 2 and 3 it decides whether a tap
     * starts or stops the recording.
     */
    private boolean isRecording = false;

    /**
     * File name and cache directory are set by startRecorder and joined by startPlaying, so both
     * must be set before any playback.
     */
    private String mFileName = null;
    private String mFilePath = null;

    private boolean isPlaying = false;
    private Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer = null;
    private String fileLength;

    @Override
    public int intLayoutId() {
        return R.layout.fragment_blank_fragment_dailog;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // Back presses and outside taps are disabled, so the dialog closes only through ivClose,
        // the final btnNext tap or the commit button of the notification popup.
        dialog.getDialog().setCancelable(false);
        dialog.getDialog().setCanceledOnTouchOutside(false);
        ivIcon = holder.getView(R.id.imageView);
        recyclerView = holder.getView(R.id.recyclerView);
        tvTitle = holder.getView(R.id.tv_title);
        tvHint = holder.getView(R.id.tv_hint);
        btnCancel = holder.getView(R.id.btn_cancel);
        btnConfirm = holder.getView(R.id.btn_confirm);
        btnNext = holder.getView(R.id.btn_next);
        ivClose = holder.getView(R.id.iv_close);

        // initData must run first, because initView hands list to the adapter and its click
        // handler indexes rows 0 to 5.
        initData();
        initView(dialog);
    }


    /**
     * Builds the six rows in step order. Only row 0 starts at state 1, so the intro shows as
     * passed from the start. Rows 1 to 5 start at state 4, a value that no later tap sets again.
     */
    private void initData() {
        list = new LinkedList<>();
        for (int i = 0; i < 6; i++) {
            EquipmentTestingBean bean = new EquipmentTestingBean();
            if (i == 0) {
                bean.setName("设备检测");
                bean.setContent("为确保您能正常上课，现在进行声音测试");
                bean.setIcon(R.mipmap.ic_testing_phone);
                bean.setState(1);
            }
            if (1 == i) {
                bean.setName("手机话筒检测");
                bean.setContent("请按录音并念出下方文字\n“我在测试话筒与扬声器”");
                bean.setIcon(R.mipmap.ic_testing_recorder);
                bean.setState(4);
            }
            if (2 == i) {
                bean.setName("扬声器检测");
                bean.setContent("录音内容播放中请听是否有声音");
                bean.setIcon(R.mipmap.ic_testing_play);
                bean.setState(4);
            }
            if (3 == i) {
                bean.setName("设备检测成功");
                bean.setContent("恭喜您！话筒与扬声器测试已通过");
                bean.setIcon(R.mipmap.ic_recorder_success);
                bean.setState(4);
            }
            if (4 == i) {
                bean.setName("网络检测成功");
                bean.setContent("您当前的网络状态良好");
                bean.setIcon(R.mipmap.ic_testing_network);
                bean.setState(4);
            }
            if (5 == i) {
                bean.setName("通知权限");
                bean.setContent("通知权限未开启，可能错过上课提醒哦！快去开启通知权限吧~");
                bean.setIcon(R.mipmap.ic_testing_notice);
                bean.setState(4);
            }
            list.add(bean);
        }
    }

    private void initView(BaseDialog dialog) {
        // Six columns for six rows puts every step side by side on a single grid line.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 6);
        recyclerView.setLayoutManager(manager);
        TestingListAdapter adapter = new TestingListAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        ivClose.setOnClickListener(view -> dialog.dismiss());
        btnNext.setOnClickListener(view -> {
            switch (step) {
                case 1:
                    step = 2;
                    tvTitle.setText(list.get(1).getName());
                    SpannableString spannableString = new SpannableString(list.get(1).getContent());
                    // The span runs from index 12 to the end of the hint. Index 11 is the line
                    // break, so only the quoted sentence on the second line turns orange, quote
                    // marks included. Any change to the hint text needs this offset changed with
                    // it.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 12, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvHint.setText(spannableString);
                    list.get(1).setState(3);
                    btnNext.setText("开始录音");
                    ivIcon.setBackgroundResource(list.get(1).getIcon());
                    break;
                case 2:
                case 3:
                    // Cases 2 and 3 share one toggle. The first tap starts recording and sets step
                    // to 3. The next tap stops recording, plays it back and sets step to 4.
                    if (!isRecording) {
                        step = 3;
                        list.get(1).setState(1);
                        list.get(2).setState(3);
                        startRecorder();
                        btnNext.setText("停止录音");
                    } else {
                        step = 4;
                        stopRecorder();
                        startPlaying();
                        btnNext.setText("下一步");
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);
                        // btnNext stays hidden during playback, so the flow goes on only after
                        // btnCancel or btnConfirm answers whether the recording was heard.
                        btnNext.setVisibility(View.GONE);
                        tvTitle.setText(list.get(2).getName());
                        tvHint.setText(list.get(2).getContent());
                        ivIcon.setBackgroundResource(list.get(2).getIcon());
                        // Rows 1 and 2 are marked passed as soon as playback starts, and row 3
                        // stays current until an answer button decides it.
                        list.get(1).setState(1);
                        list.get(2).setState(1);
                        list.get(3).setState(3);
                        // Both answer buttons get new listeners each time this branch runs, and
                        // each replaces the previous one. Neither changes step, so the next
                        // btnNext tap runs the network check.
                        btnCancel.setOnClickListener((View v) -> {
                            stopPlaying();
                            // The cancel answer marks rows 1 to 3 failed, overriding the passes
                            // set when playback began, and moves the current marker to the network
                            // row.
                            list.get(1).setState(2);
                            list.get(2).setState(2);
                            list.get(3).setState(2);
                            list.get(4).setState(3);
                            tvTitle.setText("设备检测失败");
                            tvHint.setText("话筒或者扬声器故障,请检查设备是否处于静音或者音量过低");
                            btnNext.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            // step is still 4 here, so the adapter gets the same step with the new
                            // states.
                            adapter.setData(list, step);
                        });

                        btnConfirm.setOnClickListener((View v) -> {
                            stopPlaying();
                            // The confirm answer keeps rows 1 and 2 passed, marks row 3 passed and
                            // shows that row's title, hint and icon.
                            list.get(3).setState(1);
                            list.get(4).setState(3);
                            tvTitle.setText(list.get(3).getName());
                            tvHint.setText(list.get(3).getContent());
                            ivIcon.setBackgroundResource(list.get(3).getIcon());
                            btnNext.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            adapter.setData(list, step);
                        });
                    }
                    break;
                case 4:
                    step = 5;
                    btnNext.setText("下一步");
                    ivIcon.setBackgroundResource(list.get(4).getIcon());
                    // Row 5 becomes current as soon as the network result is shown.
                    list.get(5).setState(3);
                    // Row 4 passes only when a network is available and its type equals NETWORK_4G
                    // or NETWORK_WIFI. An available network of another type and no network at all
                    // each fail with their own hint.
                    if (NetworkUtil.isNetworkAvailable(getContext())) {
                        // network types 3 and 4 count as good enough
                        if (NetworkUtil.getNetWorkType(getContext()) == NetworkUtil.NETWORK_4G || NetworkUtil.getNetWorkType(getContext()) == NetworkUtil.NETWORK_WIFI) {
                            list.get(4).setState(1);
                            tvTitle.setText(list.get(4).getName());
                            tvHint.setText(list.get(4).getContent());
                        } else {
                            list.get(4).setState(2);
                            tvTitle.setText("网络检测失败");
                            tvHint.setText("当前网络不畅，请检查网络状态");
                        }
                    } else {
                        list.get(4).setState(2);
                        tvTitle.setText("网络检测失败");
                        tvHint.setText("当前无网络连接，请检查网络状态");
                    }
                    break;
                case 5:
                    step = 6;
                    tvTitle.setText(list.get(5).getName());
                    ivIcon.setBackgroundResource(list.get(5).getIcon());
                    btnNext.setText("完成检测");

                    // With notifications on, row 5 passes and no popup appears. With them off, row
                    // 5 fails and a centered popup offers to open the settings screen.
                    if (isNotificationEnabled(getContext())) {
                        list.get(5).setState(1);
                        tvHint.setText("通知权限已开启，再也不会错过上课提醒了");
                    } else {
                        list.get(5).setState(2);
                        tvHint.setText(list.get(5).getContent());
                        DailogUtil.showInCenter(getFragmentManager(), R.layout.common_popu, (ViewHolder holder, BaseDialog dialog1) -> {
                            // These locals belong to the popup's own layout and shadow the
                            // dialog's tvTitle and btnCancel fields only inside this lambda.
                            TextView tvTitle = holder.getView(R.id.tv_title);
                            TextView tvContent = holder.getView(R.id.tv_content);
                            TextView btnCancel = holder.getView(R.id.btn_cancel);
                            TextView btnCommit = holder.getView(R.id.btn_commit);
                            tvTitle.setText("是开启通知权限？");
                            tvContent.setText("");
                            btnCancel.setOnClickListener((v) -> dialog1.dismiss());
                            btnCommit.setOnClickListener((v) -> {
                                // dialog is this check dialog and dialog1 is the popup; both are
                                // closed before gotoSet opens the system settings.
                                dialog.dismiss();
                                dialog1.dismiss();
                                gotoSet();
                            });
                        });
                    }
                    break;
                case 6:
                    // The last tap closes the dialog, and the setData call after the switch still
                    // runs with step 6.
                    dialog.dismiss();
                    break;
            }
            // This runs after every btnNext step, so the adapter always receives the new step
            // together with the updated states.
            adapter.setData(list, step);
        });
    }

    private void startRecorder() {
        isRecording = true;
        // A player left from an earlier pass is released before the file is written again.
        stopPlaying();
        mFileName = "/麦克风测试.aac";
        // The file sits in the cache directory returned by FileUtils, and the name carries its own
        // leading slash because the two strings are joined directly.
        mFilePath = FileUtils.getCacheDir(getContext());
        mAudioFile = new File(mFilePath + mFileName);
        mAudioRecorder = AudioRecorder.getInstance();
        // Microphone input, an ADTS container and AAC encoding match the .aac file name.
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.AAC_ADTS, MediaRecorder.AudioEncoder.AAC, mAudioFile);
        mAudioRecorder.startRecord();
    }

    private void stopRecorder() {
        isRecording = false;
        // The null check lets onDestroy call this when no recording was ever started.
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recorder and player are stopped before the cache file is deleted.
        stopRecorder();
        stopPlaying();
        if (mAudioFile != null) {
            FileUtils.deleteFile(mAudioFile);
        }
    }

    /**
     * start is the current playing state: false starts a new player or resumes the existing one,
     * and true pauses it.
     */
    private void onPlay(boolean start) {
        if (!start) {
            if (mMediaPlayer == null) {
                startPlaying();
            } else {
                resumePlaying();
            }
        } else {
            pausePlaying();
        }
    }

    private void startPlaying() {
        // A new player is created on each call, and only stopPlaying releases it.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mFilePath + mFileName);
            // prepare() is synchronous, so the file must exist by this point; an IOException is
            // only logged.
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            LOG.e("prepare() failed");
        }

        // When the clip ends, the completion callback releases the player through stopPlaying.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
    }

    //pause playing
    private void pausePlaying() {
        mMediaPlayer.pause();
    }

    //resume playing
    private void resumePlaying() {
        mMediaPlayer.start();
    }

    private void stopPlaying() {
        // After the first call mMediaPlayer is null, so further calls from the answer buttons, the
        // completion callback, startRecorder or onDestroy do nothing.
        if (mMediaPlayer != null && mHandler != null) {
            // stop, reset and release run in this order before the reference is dropped, freeing
            // the player.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPlaying = !isPlaying;
        }
    }

    private boolean isNotificationEnabled(Context context) {

        boolean isOpened = false;
        try {
            // Any exception is caught and leaves false, which case 5 treats as notifications being
            // off.
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;

    }

    /**
     * 跳转到设置界面
     */
    private void gotoSet() {
        Intent intent = new Intent();
        // Android 8.0 and up open the app's notification settings with the standard package extra,
        // and 5.0 to 7.1 use the same action with the app_package and app_uid extras. Older
        // versions fall back to the app details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getContext().getPackageName());
            intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        }

        // NEW_TASK lets the settings screen start as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
