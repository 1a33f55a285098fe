/*
 * Runs a pre-exam device check as a six-item checklist, then shows the exam guide. A single step
 * counter, advanced by the Next button, decides what each press does: show the microphone item,
 * start recording, stop and play back, check the network, check notification permission, and
 * finally swap the checklist for the guide. Each item's state is changed by index in a shared
 * list, and the grid adapter is refreshed with the list and step after each change. Recording and
 * playback share one cache file path and one MediaPlayer, and onDestroy releases both and deletes
 * the file.
 */
package com.valvinix.colexiu.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.bean.EquipmentTestingBean;
import com.valvinix.colexiu.recorder.AudioRecorder;
import com.valvinix.colexiu.ui.adapter.TestingListAdapter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.LOG;
import com.valvinix.colexiu.util.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * 根据设备检测  能够检测手机听说和网络的通畅，并根据情况来提示用户当前网络状态和通知提醒是否开启
 */

public class ExaminationGuideActivity extends BaseActivity {

    //设置顶部标题
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_hint)
    TextView tvTopHint;
    //设置圆形图片和listView
    @BindView(R.id.imageView)
    ImageView ivIcon;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    //底部的确定和取消按钮
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.cl_equipment_testing)
    ConstraintLayout clEquipmentTesting;
    @BindView(R.id.sv_guide)
    ScrollView svGuide;

    //设置两个不同的控件都必须要的东西 数据集合和adapter
    private List<EquipmentTestingBean> list;
    private TestingListAdapter adapter;

    /**
     * Step 1 is the intro, 2 shows the microphone item, 3 means recording, 4 means playback done
     * and awaiting the network check, 5 awaits the notification check, and 6 shows the guide on
     * the next press.
     */
    private int step = 1;//进度
    /**
     * Cases 2 and 3 of the Next handler read this flag to choose between starting and stopping the
     * recording, so it must be set by startRecorder and cleared by stopRecorder.
     */
    private boolean isRecording = false;//是否在录音
    private String mFileName = null;
    private String mFilePath = null;
    private boolean isPlaying = false;
    private Handler mHandler = new Handler();
    private MediaPlayer mMediaPlayer = null;
    private String fileLength;

    private AudioRecorder mAudioRecorder;
    private File mAudioFile;
    private Timer timer;
    private int recorderSecondsElapsed;
    private int playerSecondsElapsed;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_examination_guide;
    }

    @Override
    protected void initView() {
        tvTitle.setText("考试引导");

        btnBack.setOnClickListener(v -> finish());//返回键
        btnNext.setOnClickListener(v -> {
            // Item states by use: initData gives items 1–5 state 4; 3 marks the item now being
            // worked on; 1 and 2 are set together with the success and failure texts.
            switch (step) {

                case 1:
                    step = 2;
                    tvName.setText(list.get(1).getName());
                    SpannableString string = new SpannableString(list.get(1).getContent());
                    // Colours the content from character offset 12 to its end orange; setSpan
                    // needs the content to be at least 12 characters long.
                    string.setSpan(new ForegroundColorSpan( getResources().getColor(R.color.orange)), 12, string.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvHint.setText(string);
                    list.get(1).setState(3);
                    btnNext.setText("开始录音");
                    ivIcon.setBackgroundResource(list.get(1).getIcon());

                    break;
                case 2:
                case 3:
                    if (isRecording) {//录音中 按停止键
                        step = 4;
                        stopRecorder();
                        startPlaying();
                        btnNext.setText("下一步");
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);
                        btnNext.setVisibility(View.GONE);


                        tvName.setText(list.get(2).getName());
                        tvHint.setText(list.get(2).getContent());
                        ivIcon.setBackgroundResource(list.get(2).getIcon());
                        // Stopping the recording marks the microphone and speaker items as state 1
                        // and highlights item 3 while the user answers whether playback was
                        // audible.
                        list.get(1).setState(1);
                        list.get(2).setState(1);
                        list.get(3).setState(3);
                        // These listeners are set again each time a recording stops, replacing the
                        // previous ones. step stays 4 on either answer, so the next press runs the
                        // network check.
                        btnCancel.setOnClickListener(v1 -> {//反馈失败

                            stopPlaying();
                            list.get(1).setState(2);
                            list.get(2).setState(2);
                            list.get(3).setState(2);
                            list.get(4).setState(3);
                            // A failed sound test still leaves step at 4, so Next goes on to the
                            // network check with items 1–3 marked state 2.
                            tvName.setText("设备检测失败");
                            tvHint.setText("话筒或者扬声器故障,请检查设备是否处于静音或者音量过低");
                            btnNext.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);

                            adapter.setData(list, step);
                        });
                        btnConfirm.setOnClickListener(v1 -> {//反馈成功
                            stopPlaying();
                            list.get(3).setState(1);
                            list.get(4).setState(3);
                            tvName.setText(list.get(3).getName());
                            tvHint.setText(list.get(3).getContent());
                            ivIcon.setBackgroundResource(list.get(3).getIcon());
                            btnNext.setVisibility(View.VISIBLE);
                            btnConfirm.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);

                            adapter.setData(list, step);

                        });
                    } else {//没有开始录音
                        // Both the step-2 first press and a later press in step 3 reach this
                        // branch whenever no recording is running.
                        step = 3;
                        list.get(1).setState(1);
                        list.get(2).setState(3);
                        startRecorder();
                        btnNext.setText("停止录音");
                    }
                    break;
                //检测步骤2
                case 4:
                    step = 5;
                    btnNext.setText("下一步");
                    ivIcon.setBackgroundResource(list.get(4).getIcon());
                    // The notification item is highlighted before the network result is known,
                    // whatever that result is.
                    list.get(5).setState(3);
//                    1.判断网络是否开启   2.网络状态是否为4g

                    if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                        list.get(4).setState(2);
                        tvName.setText("网络检测失败");
                        tvHint.setText("当前无网络连接，请检查网络状态");
                    } else if (NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_4G||NetworkUtil.getNetWorkType(getApplicationContext()) == NetworkUtil.NETWORK_WIFI) {
                        list.get(4).setState(1);
                        tvName.setText(list.get(4).getName());
                        tvHint.setText(list.get(4).getContent());
                    } else {
                        list.get(4).setState(2);
                        tvName.setText("网络检测失败");
                        tvHint.setText("当前网络不畅，请检查网络状态");
                    }
                    break;
                //检测步骤3
                case 5:
                    step = 6;
                    tvName.setText(list.get(5).getName());
                    ivIcon.setBackgroundResource(list.get(5).getIcon());
                    btnNext.setText("完成检测");
                    if (isNotificationEnabled(getApplicationContext())) {
                        list.get(5).setState(1);
                        tvHint.setText("通知权限已开启，再也不会错过上课提醒了");
                    } else {
                        list.get(5).setState(2);
                        tvHint.setText(list.get(5).getContent());


                        //跳转到通知权限中打开通知
                        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, (holder, dialog) -> {
                            TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                            TextView tvCancel = (TextView) holder.getView(R.id.btn_cancel);
                            TextView tvConfirm = (TextView) holder.getView(R.id.btn_commit);
                            tvTitle.setText("是开启通知权限？");
                            tvContent.setText("");
                            tvCancel.setOnClickListener(v1 -> {
                                dialog.dismiss();
                            });
                            tvConfirm.setOnClickListener(v1 -> {
                                dialog.dismiss();
                                gotoSet();
                            });
                        });

                    }
                    break;
                //检测完成，显示考试引导页
                case 6:
                    svGuide.setVisibility(View.VISIBLE);
                    clEquipmentTesting.setVisibility(View.GONE);
                    break;
            }
            // Runs after every branch, including case 6, so the grid always reflects the step just
            // set.
            adapter.setData(list, step);
        });


    }

    @Override
    protected void initData() {
        super.initData();
        // Indexes 0–5 in this list are the checklist positions used by the Next handler, so the
        // insertion order below must not change.
        list = new LinkedList<>();
        for (int i = 0; i < 6; i++) {
            EquipmentTestingBean bean = new EquipmentTestingBean();
            if (i == 0) {
                bean.setName("设备检测");
                bean.setContent("为确保您能正常上课，现在进行声音测试");
                bean.setIcon(R.mipmap.ic_testing_phone);
                // Only item 0 starts in state 1; the other five start in state 4.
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

        // Six grid columns match the six checklist items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TestingListAdapter(this, list);
        recyclerView.setAdapter(adapter);
    }

    private void startRecorder() {

        isRecording = true;
        // Releases any player left from an earlier round before the microphone is opened again.
        stopPlaying();
        mFileName = "/麦克风测试.aac";
        mFilePath = FileUtils.getCacheDir(getApplicationContext());
        // Every round uses the same path in the app cache directory, which startPlaying reads back
        // and onDestroy deletes.
        mAudioFile = new File(mFilePath + mFileName);

        mAudioRecorder = AudioRecorder.getInstance();
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC,
                MediaRecorder.OutputFormat.AAC_ADTS,
                MediaRecorder.AudioEncoder.AAC, mAudioFile);
        mAudioRecorder.startRecord();
    }

    private void stopRecorder() {
        isRecording = false;
        // stopRecorder is also called from onDestroy, where no recorder may have been created.
        if (mAudioRecorder != null) {
            mAudioRecorder.stopRecord();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the recorder and player before deleting the file keeps neither holding the file
        // when it is removed.
        stopRecorder();
        stopPlaying();
        if (mAudioFile != null) {
            FileUtils.deleteFile(mAudioFile);
        }
    }

    /**
     * start true pauses; false resumes an existing player or creates a new one when none exists.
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
        // A new player is created on each call; any earlier one must already have been released
        // through stopPlaying.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mFilePath + mFileName);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            // On an IOException the error is only logged and mMediaPlayer stays non-null, so
            // stopPlaying will still stop and release it.
            LOG.e("prepare() failed");
        }
        //设置播放结束时监听
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();

            }
        });
    }

    private void pausePlaying() {
        mMediaPlayer.pause();
    }

    private void resumePlaying() {
        mMediaPlayer.start();
    }

    private void stopPlaying() {
        // The null check makes repeated calls harmless, as happens when playback finishes before
        // the user answers.
        if (mMediaPlayer != null) {
            if (mHandler != null) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
                // Clearing the reference lets onPlay create a new player instead of resuming a
                // released one.
                mMediaPlayer = null;
                isPlaying = !isPlaying;
            }
        }
    }

    /**
     * Any exception from the compat check is printed and read as notifications being off.
     */
    private boolean isNotificationEnabled(Context context) {
        boolean isOpened = false;
        try {
            isOpened = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpened;
    }

    //跳转到通知权限
    private void gotoSet() {
        Intent intent = new Intent();
        // Android 8.0 and later take the package through Settings.EXTRA_APP_PACKAGE; 5.0 to 7.1
        // take it through the "app_package" and "app_uid" extras; older versions fall back to the
        // app details screen.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getApplicationContext().getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getApplicationContext().getPackageName());
            intent.putExtra("app_uid", getApplicationContext().getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
        }
        // Started with FLAG_ACTIVITY_NEW_TASK, so the settings screen opens in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
