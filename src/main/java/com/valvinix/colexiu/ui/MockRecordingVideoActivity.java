/*
 * Shows the pieces to record for a mock exam, lets the user play a recorded piece or open the
 * recorder for an unrecorded one, and counts down the remaining exam time. Data comes in through
 * the intent: onStuRecordDetail parses the bean's song JSON into songs and merges in each piece's
 * path and URL from the "RecordingVideoPath" and "RecordingVideoUrl" preferences. Both preferences
 * hold "&"-joined key=Base64 pairs, keyed by "examRegistrationId" plus the registration id plus
 * the list index. The delete handler and saveUploadedFile rewrite them, and submitAndFinish blanks
 * them. The songs list is the state shared by the adapter, the click handlers, the timer and
 * onActivityResult.
 */
package com.valvinix.colexiu.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.bean.MockRecordingVideoBean;
import com.valvinix.colexiu.bean.SonJsonBean;
import com.valvinix.colexiu.ui.adapter.RecordingVideoAdapter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.LOG;
import com.valvinix.colexiu.util.PermissionUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟考试录制视频界面.
 */
public class MockRecordingVideoActivity extends BaseActivity {
    /**
     * Bound by the generated binding class. It shows the countdown, updated once a second from the
     * timer task.
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_hint_content)
    TextView tvHintContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.iv_bank)
    ImageView ivBank;
    /**
     * 倒计时间
     */
    private int surplusTime;
    /**
     * Runs its task on its own background thread. It is cancelled when the countdown reaches zero
     * and in onDestroy, and a cancelled Timer cannot schedule again, so one activity instance can
     * start the countdown only once.
     */
    private Timer countPassTimeTimer = new Timer();
    /**
     * Shows minutes and seconds only, so a value of an hour or more wraps: 3,900 s (65 min)
     * shows as "05分00秒".
     */
    private SimpleDateFormat passTimeDateFormat = new SimpleDateFormat("mm分ss秒");
    /**
     * recyclerView 适配器
     */
    private RecordingVideoAdapter adapter;
    /**
     * 视频的请求code
     */
    private static final int VIDEO_REQUEST_CODE = 1000;
    /**
     * One bean per piece, in the order parsed from the song JSON. The index is part of each
     * preference key and of the recorder's "id", so the order must stay fixed for stored files to
     * match their pieces.
     */
    List<SonJsonBean> songs = new ArrayList<>();
    /**
     * Directory taken from the intent; it is handed to the recorder and deleted as a whole by
     * submitAndFinish.
     */
    private String filesDir;
    /**
     * Prefix of every per-piece key. If the extra is absent, string concatenation inserts the text
     * "null" in its place.
     */
    private String examRegistrationId;
    private MockRecordingVideoBean recordingVideoBean;
    /**
     * Set only by onStuRecordDetail. The item click handler reads the minutes, subject and level
     * it passes to the recorder from here.
     */
    private MockRecordingVideoBean data;
    /**
     * Highlighted by the first page of the newbie guide shown at the end of initView.
     */
    @BindView(R.id.ll_guide1)
    LinearLayout llGuide1;
    /**
     * Highlighted by the second guide page. It is declared as a plain View, so the binding applies
     * no type check to it.
     */
    @BindView(R.id.ll_guide2)
    View llGuide2;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording_audio;
    }

    /**
     * Reads the intent extras, sets up the list, fills it from the passed bean and wires the item,
     * delete, Next and guide handlers. It relies on the bound view fields already being set.
     */
    @Override
    protected void initView() {
        ivBank.setOnClickListener((view) -> finish());
        Intent intent = getIntent();
        examRegistrationId = intent.getStringExtra("examRegistrationId");
        filesDir = intent.getStringExtra("filesDir");
        recordingVideoBean = (MockRecordingVideoBean) intent.getSerializableExtra("recordingVideoBean");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecordingVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // Without a bean the list stays empty, no countdown starts and the Next button keeps its
        // layout state.
        if (null != recordingVideoBean) {
            onStuRecordDetail(recordingVideoBean);
        }
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SonJsonBean sonJsonBean = songs.get(position);
                // A piece counts as recorded only when its path is non-empty and not the literal
                // "null", the placeholder the preferences store for a missing value.
                boolean notRecorded = TextUtils.isEmpty(sonJsonBean.getFilepath()) || "null".equals(sonJsonBean.getFilepath());
                if (!notRecorded) {
                    Intent intent = new Intent(MockRecordingVideoActivity.this, SimplePlayer.class);
                    intent.putExtra("filePath", sonJsonBean.getFilepath());
                    startActivity(intent);

                } else {
                    // The recorder opens only when all three permissions are granted; request
                    // emits one combined boolean.
                    RxPermissions rxPermission = new RxPermissions(MockRecordingVideoActivity.this);
                    rxPermission.request(Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) { // 权限一旦被授予了，应用程序可以控制。
                                    Intent intent = new Intent(MockRecordingVideoActivity.this, VideoRecordKitActivity.class);
                                    intent.putExtra("filesDir", filesDir);
                                    // VideoRecordKitActivity returns this key as "id" with the file.
                                    intent.putExtra("id", "examRegistrationId" + examRegistrationId + position);
                                    intent.putExtra("muinutes", data.getSingleSongRecordMinutes());
                                    intent.putExtra("subject", data.getSubject());
                                    intent.putExtra("level", data.getLevel());
                                    intent.putExtra("addFileUrlPosition", position);
                                    intent.putExtra("surplusTime", surplusTime);
                                    // The pieces also travel under "sonData" (a list of
                                    // Serializable beans); the recorder reads only "id" and
                                    // "muinutes".
                                    ArrayList charSequences = new ArrayList<>();
                                    charSequences.addAll(songs);
                                    intent.putCharSequenceArrayListExtra("sonData", charSequences);
                                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                                } else {
                                    // On denial, a dialog offers to open the app's settings screen
                                    // through PermissionUtils, or to close.
                                    DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, (holder, dialog) -> {
                                        TextView tvTitle = holder.getView(R.id.tv_title);
                                        TextView tvContent = holder.getView(R.id.tv_content);
                                        TextView btnCancel = holder.getView(R.id.btn_cancel);
                                        TextView btnCommit = holder.getView(R.id.btn_commit);
                                        tvTitle.setText("提示！");
                                        tvContent.setText("录制视频需要麦克风、摄像头、储存权限，去设置？");
                                        btnCancel.setOnClickListener((v) -> dialog.dismiss());
                                        btnCommit.setOnClickListener((v) -> {
                                            PermissionUtils.toSelfSetting(MockRecordingVideoActivity.this);
                                            dialog.dismiss();
                                        });
                                    });
                                }
                            });
                }
            }
        });
        // Deletes the recording of the piece at position: it removes the file, clears the piece's
        // path and URL, then rewrites both preference strings for every piece so that the cleared
        // values persist as "null".
        adapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View view, int position) {
                List<String> idPath = new ArrayList<>();
                List<String> idUrl = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    SonJsonBean sonJsonBean = songs.get(i);
                    // Only the tapped piece is cleared, but the loop goes on over all pieces
                    // because each preference string is rebuilt in full.
                    if (i == position) {
                        FileUtils.deleteFile(sonJsonBean.getFilepath());
                        sonJsonBean.setFileUrl(null);
                        sonJsonBean.setFilepath(null);
                    }

                    String filepath = sonJsonBean.getFilepath();
                    if (TextUtils.isEmpty(filepath)) {
                        filepath = "null";
                    }
                    // For example, registration id "5" with index 0 gives the key
                    // "examRegistrationId50", followed by "=" and the Base64 of the path bytes.
                    // Base64 keeps characters such as "/" in a path from breaking the "&" and "="
                    // structure.
                    idPath.add("examRegistrationId" + examRegistrationId + i + "=" + Base64.encodeToString(filepath.getBytes(), Base64.DEFAULT));
                    String examfileUrl = sonJsonBean.getFileUrl();
                    if (TextUtils.isEmpty(examfileUrl)) {
                        examfileUrl = "null";
                    }
                    idUrl.add("examRegistrationId" + examRegistrationId + i + "=" + Base64.encodeToString(examfileUrl.getBytes(), Base64.DEFAULT));
                }
                adapter.setData(songs);
                SharedPreferenceUtil.write("RecordingVideoPath", TextUtils.join("&", idPath));
                SharedPreferenceUtil.write("RecordingVideoUrl", TextUtils.join("&", idUrl));
                // The Next button is enabled when at least one piece still has a URL that is
                // non-empty and not "null".
                if (null != songs && songs.size() > 0) {
                    List<String> sonUrl = new ArrayList<>();
                    for (SonJsonBean sonJsonBean : songs) {
                        if (!TextUtils.isEmpty(sonJsonBean.getFileUrl()) && !"null".equals(sonJsonBean.getFileUrl())) {
                            sonUrl.add(sonJsonBean.getFileUrl());
                        }
                    }
                    if (sonUrl.size() > 0) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                } else {
                    btnNext.setEnabled(false);
                }
            }
        });
        // 下一步
        btnNext.setOnClickListener((view) -> {
            // Asks the user to confirm. With at least one URL it submits; otherwise it shows a
            // toast and closes without clearing the stored preferences.
            DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "提示！", "请确认已上传所有录播曲目", false, new DailogUtil.OnDialogButtonClickListener() {
                @Override
                public void onCommit(View view) {
                    List<String> sonUrl = new ArrayList<>();
                    for (SonJsonBean sonJsonBean : songs) {
                        if (!TextUtils.isEmpty(sonJsonBean.getFileUrl()) && !"null".equals(sonJsonBean.getFileUrl())) {
                            sonUrl.add(sonJsonBean.getFileUrl());
                        }
                    }
                    if (sonUrl.size() > 0) {
                        submitAndFinish();
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), "考试结束");
                        finish();
                    }
                }

                @Override
                public void onCancel(View view) {
                }
            });
        });
        // 引导页
        NewbieGuide.with(this)
                .setLabel("guide3")
                .alwaysShow(true)//总是显示
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(llGuide1)
                        .setLayoutRes(R.layout.layout_recording_audio_guide_1)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(llGuide2)
                        .setLayoutRes(R.layout.layout_examination_guide_2)
                )
                .show();
    }

    /**
     * Deletes the whole recording directory and blanks the three preference keys, so the next
     * opening of the screen finds no stored paths or URLs. Within this activity,
     * "mock_recording_video_cache" is touched only here.
     */
    final void submitAndFinish() {
        ToastUtil.getInstance().show(getApplicationContext(), "提交成功");
        FileUtils.deleteFile(filesDir);
        SharedPreferenceUtil.write("RecordingVideoPath", "");
        SharedPreferenceUtil.write("RecordingVideoUrl", "");
        SharedPreferenceUtil.write("mock_recording_video_cache", "");
        finish();
    }


    /**
     * 获取考试详情 录播
     */
    public void onStuRecordDetail(MockRecordingVideoBean recordingVideoBean) {
        // Kept so the item click handler can read the recorder extras later.
        this.data = recordingVideoBean;
        // Removes every pair of single quotes, then unwraps a quoted array anywhere in the string.
        // For example, "[{...}]" with surrounding double quotes becomes [{...}], which Gson can
        // read as a list.
        String songJson = recordingVideoBean.getSongJson().replace("''", "").replace("\"[", "[").replace("]\"", "]");
        Type listType = new TypeToken<List<SonJsonBean>>() {
        }.getType();
        final List<SonJsonBean> sonJsonBeans = new Gson().fromJson(songJson, listType);
        // An empty default gives a bare "?" query with no parameters, so each lookup below returns
        // null and the parsed values stay unchanged.
        String recordingVideoPath = SharedPreferenceUtil.read("RecordingVideoPath", "");
        String recordingVideoUrl = SharedPreferenceUtil.read("RecordingVideoUrl", "");
        LOG.e(recordingVideoPath);
        LOG.e(recordingVideoUrl);
        for (int i = 0; i < sonJsonBeans.size(); i++) {
            SonJsonBean sonJsonBean = sonJsonBeans.get(i);
            // The "?" prefix turns the stored "&"-joined string into a query, so getQueryParameter
            // can look up each piece's key. It decodes a Base64 "+" to a space, so each value
            // gets its "+" back before decoding.
            Uri uriPath = Uri.parse("?" + recordingVideoPath);
            Uri uriSource = Uri.parse("?" + recordingVideoUrl);
            // Looks up the stored value for index i; only a non-empty one replaces the parsed
            // path.
            String itemIdPath = uriPath.getQueryParameter("examRegistrationId" + examRegistrationId + i);
            if (!TextUtils.isEmpty(itemIdPath)) {
                // A stored placeholder decodes back to the text "null", which the click handlers
                // and the Next rule treat as not set.
                sonJsonBean.setFilepath(new String(Base64.decode(itemIdPath.replace(' ', '+'), Base64.DEFAULT)));
            }

            String itemIdUrl = uriSource.getQueryParameter("examRegistrationId" + examRegistrationId + i);
            if (!TextUtils.isEmpty(itemIdUrl)) {
                sonJsonBean.setFileUrl(new String(Base64.decode(itemIdUrl.replace(' ', '+'), Base64.DEFAULT)));
            }
        }
        // Clears and refills the same list object rather than assigning a new one.
        songs.clear();
        songs.addAll(sonJsonBeans);
        adapter.setData(songs);
        // Taken as a count of seconds by the countdown below.
        surplusTime = (int) recordingVideoBean.getSubTime();
        // clear() puts the calendar at time zero, so adding the remaining seconds gives a
        // clock reading. For example, 90 s reads 00:01:30 and shows "01分30秒".
        final Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // At zero or below, no timer is scheduled, the label keeps its layout text and the
        // end-of-time dialog never appears.
        if (surplusTime > 0) {
            calendar.add(Calendar.SECOND, surplusTime);
            if (null != tvTime) {
                tvTime.setText(passTimeDateFormat.format(calendar.getTime()));
            }
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The calendar and surplusTime go down together by one second on each tick,
                    // and the hour is checked as well, so counts over an hour still run to the
                    // end. For example, starting at 2 s, ticks at 1 s and 2 s bring it to zero,
                    // and the third tick cancels the timer and shows the dialog.
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
                        countPassTimeTimer.cancel();
                        countPassTimeTimer.purge();
                        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "提示！", "考试时间已结束，是否提交？", false, new DailogUtil.OnDialogButtonClickListener() {
                            // 左边按钮  - 取消
                            public void onCancel(View view) {
                                // Deletes every piece's local file and leaves without clearing the
                                // preference strings.
                                for (SonJsonBean sonJsonBean : songs) {
                                    FileUtils.deleteFile(sonJsonBean.getFilepath());
                                }
                                finish();
                            }

                            // 右边按钮  - 确定
                            public void onCommit(View view) {
                                // Same rule as the Next button: submit only if some piece has a
                                // real URL.
                                List<String> sonUrl = new ArrayList<>();
                                for (SonJsonBean sonJsonBean : songs) {
                                    if (!TextUtils.isEmpty(sonJsonBean.getFileUrl()) && !"null".equals(sonJsonBean.getFileUrl())) {
                                        sonUrl.add(sonJsonBean.getFileUrl());
                                    }
                                }
                                if (sonUrl.size() > 0) {
                                    submitAndFinish();
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        calendar.add(Calendar.SECOND, -1);
                        surplusTime = surplusTime - 1;
                    }
                    try {
                        // A TimerTask runs on the Timer's thread, so the label update is posted to
                        // the UI thread. It also runs on the final tick and shows "00分00秒".
                        runOnUiThread(() -> {
                            if (null != tvTime) {
                                tvTime.setText(passTimeDateFormat.format(calendar.getTime()));
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            };
            // 延迟1秒后每秒执行一次
            countPassTimeTimer.schedule(timerTask, 1000, 1000);
        }
        String  examEndTime =recordingVideoBean.getExamEndTime();
        String allStr = "请于" + examEndTime + "前依次完成考级曲目的提交，规定时间后，未提交完成，则视为缺考。";
        SpannableString spannableString = new SpannableString(allStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.colorRoleLecturer));
        // Colours just the end time. It starts at index 2, after the two-character lead "请于", and
        // ends at the time's length plus 2; for example, a 5-character end time colours characters
        // 2 to 6.
        spannableString.setSpan(foregroundColorSpan, 2, examEndTime.length()+2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHintContent.setText(spannableString);
        // Sets the initial Next state by the same URL rule as the delete handler.
        if (null != songs && songs.size() > 0) {
            List<String> sonUrl = new ArrayList<>();
            for (SonJsonBean sonJsonBean : songs) {
                if (!TextUtils.isEmpty(sonJsonBean.getFileUrl()) && !"null".equals(sonJsonBean.getFileUrl())) {
                    sonUrl.add(sonJsonBean.getFileUrl());
                }
            }
            if (sonUrl.size() > 0) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        } else {
            btnNext.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored; resultCode is not checked.
        if (null != data && requestCode == VIDEO_REQUEST_CODE) {
            // The recorder hands back the file and the "id" key of the piece it was opened for.
            String id = data.getStringExtra("id");
            // The copy holds the same bean objects as songs, so setting a path here changes the
            // beans in songs as well.
            ArrayList<SonJsonBean> sonJsonBeans = new ArrayList<>(songs);
            for (int i = 0; i < sonJsonBeans.size(); i++) {
                SonJsonBean sonJsonBean = sonJsonBeans.get(i);
                // The returned "id" matches exactly one index because it was built from the same
                // prefix and position.
                if (("examRegistrationId" + examRegistrationId + i).equals(id)) {
                    sonJsonBean.setFilepath(data.getStringExtra("filePath"));
                }
                // Every piece that has a path but no URL is passed on, not only the one just
                // returned.
                if ((TextUtils.isEmpty(sonJsonBean.getFileUrl()) || (sonJsonBean.getFileUrl().equals("null"))) && (!TextUtils.isEmpty(sonJsonBean.getFilepath()) && !sonJsonBean.getFilepath().equals("null"))) {
                    saveUploadedFile(sonJsonBean.getFilepath(), "examRegistrationId" + examRegistrationId + i);
                }
            }
            ToastUtil.getInstance().show(getApplicationContext(), "提交成功");
        }
    }

    /**
     * Sets both the URL and the path of the piece whose key equals name to result. It then
     * rebuilds both preference strings in the same format as the delete handler, refreshes the
     * list and enables Next.
     */
    private void saveUploadedFile(String result, String name) {
        List<String> idPath = new ArrayList<>();
        List<String> idUrl = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            SonJsonBean sonJsonBean = songs.get(i);
            if (("examRegistrationId" + examRegistrationId + i).equals(name)) {
                sonJsonBean.setFileUrl(result);
                sonJsonBean.setFilepath(result);
            }
            String filepath = sonJsonBean.getFilepath();
            if (TextUtils.isEmpty(filepath)) {
                filepath = "null";
            }
            // Missing values are stored as the Base64 of "null", so every index keeps a key in the
            // string.
            idPath.add("examRegistrationId" + examRegistrationId + i + "=" + Base64.encodeToString(filepath.getBytes(), Base64.DEFAULT));
            String examfileUrl = sonJsonBean.getFileUrl();
            if (TextUtils.isEmpty(examfileUrl)) {
                examfileUrl = "null";
            }
            idUrl.add("examRegistrationId" + examRegistrationId + i + "=" + Base64.encodeToString(examfileUrl.getBytes(), Base64.DEFAULT));
        }
        adapter.setData(songs);
        SharedPreferenceUtil.write("RecordingVideoPath", TextUtils.join("&", idPath));
        SharedPreferenceUtil.write("RecordingVideoUrl", TextUtils.join("&", idUrl));
        btnNext.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so the task no longer updates the label or shows the dialog after
        // the activity is gone. Calling cancel on an already cancelled Timer has no effect.
        countPassTimeTimer.cancel();
        countPassTimeTimer.purge();
    }
}
