/*
 * Drives recording, uploading and submitting of video recordings for each exam piece of one
 * registration. Song rows come from a RecordingVideoBean in the Intent or from the presenter's
 * stuRecordDetail reply, and both go through onStuRecordDetail. That method merges in each row's
 * local path and uploaded URL, saved in SharedPreferences under the key "examRegistrationId" + id
 * + row index. The same key is sent to VideoRecordKitActivity, returns in the result, follows the
 * upload observer into saveUploadedFile, and selects the row to update before both saved strings
 * are rewritten. A per-second countdown from subTime offers submission at zero, and a successful
 * stuEndRecord deletes local files and empties both saved strings.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.base.BaseObserver;
import com.valvinix.colexiu.base.adapter.BaseRecyclerAdapter;
import com.valvinix.colexiu.bean.FileUploadBean;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.bean.SonJsonBean;
import com.valvinix.colexiu.contract.RecordingVideoContract;
import com.valvinix.colexiu.presenter.RecordingVideoPresenter;
import com.valvinix.colexiu.ui.adapter.RecordingVideoAdapter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.LOG;
import com.valvinix.colexiu.util.RequestBodyUtil;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * 录播教学
 */
@Route(path = "/grading_test_teaching/RecordingVideoActivity")
public class RecordingVideoActivity extends BaseMVPActivity<RecordingVideoPresenter> implements RecordingVideoContract.view {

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
    @BindView(R.id.ll_guide1)
    LinearLayout llGuide1;
    @BindView(R.id.ll_guide2)
    View llGuide2;

    /**
     * Sent with startActivityForResult when a row has no recording, and checked in
     * onActivityResult to pick out the recorder's reply.
     */
    private static final int VIDEO_REQUEST_CODE = 1000;
    /**
     * One timer serves the whole screen. It is cancelled at zero or in onDestroy, and a cancelled
     * java.util.Timer rejects any further schedule call.
     */
    private Timer countPassTimeTimer = new Timer();
    /**
     * Shows only minutes and seconds of the cleared Calendar, so hours are dropped: 3725 seconds
     * is 1 h 2 min 5 s and displays as "02分05秒".
     */
    private SimpleDateFormat passTimeDateFormat = new SimpleDateFormat("mm分ss秒");
    /**
     * Read from the Intent in initView. It is part of every row key, for example
     * "examRegistrationId" + "42" + 0 gives "examRegistrationId420".
     */
    String examRegistrationId;
    private RecordingVideoAdapter adapter;
    /**
     * Shared with the adapter through setData and changed in place. The click, delete, upload and
     * submit code all read it.
     */
    List<SonJsonBean> songs = new ArrayList<>();
    /**
     * When the Intent supplies this bean, initData skips the network detail request.
     */
    private RecordingVideoBean recordingVideoBean;
    /**
     * Latest detail bean, set in onStuRecordDetail. The row click reads the per-song minute limit
     * from it.
     */
    private RecordingVideoBean data;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recording_audio;
    }


    @Override
    protected void initView() {
        ivBank.setOnClickListener(view -> finish());
        Intent intent = getIntent();
        // Both extras are read here, before initData runs, because initData needs
        // examRegistrationId for the detail request.
        examRegistrationId = intent.getStringExtra("examRegistrationId");
        recordingVideoBean = (RecordingVideoBean) intent.getSerializableExtra("recordingVideoBean");

        // 设置layoutManger
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        // 关联适配器
        adapter = new RecordingVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The list can be filled before the listeners below are attached, because each listener
        // reads songs only when it is clicked.
        if (recordingVideoBean != null) {
            onStuRecordDetail(recordingVideoBean);
        }

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                SonJsonBean sonJsonBean = songs.get(position);
                // A row counts as unrecorded when its path is empty or is the literal "null"
                // placeholder that the storage code writes for empty values. Recorded rows open
                // SimplePlayer on the local file instead.
                if (TextUtils.isEmpty(sonJsonBean.getFilepath()) || "null".equals(sonJsonBean.getFilepath())) {
                    // 没有录制
                    Intent intent = new Intent(RecordingVideoActivity.this, VideoRecordKitActivity.class);
                    // The same key comes back in the result as "id". saveUploadedFile matches it against
                    // each row to find the song.
                    intent.putExtra("id", "examRegistrationId" + examRegistrationId + position);
                    // Passes the per-song minute limit under the key "muinutes", spelled exactly
                    // as the recorder expects.
                    intent.putExtra("muinutes", data.getSingleSongRecordMinutes());
                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                } else {
                    Intent intent = new Intent(RecordingVideoActivity.this, SimplePlayer.class);
                    intent.putExtra("filePath", sonJsonBean.getFilepath());
                    startActivity(intent);
                }
            }
        });
        adapter.setOnSubViewClickListener(new BaseRecyclerAdapter.OnSubViewClickListener() {
            @Override
            public void onSubViewClick(View view, int position) {
                // A sub-view click removes one recording. The local file at that position is
                // deleted, its path and URL are nulled, and then both saved strings are rebuilt
                // for every row, not only the cleared one.
                List<String> idPath = new ArrayList<>();
                List<String> idUrl = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    SonJsonBean sonJsonBean = songs.get(i);
                    if (i == position) {
                        FileUtils.deleteFile(sonJsonBean.getFilepath());
                        sonJsonBean.setFileUrl(null);
                        sonJsonBean.setFilepath(null);
                    }
                    String filepath = sonJsonBean.getFilepath();
                    if (TextUtils.isEmpty(filepath)) {
                        // Empty values are saved as "null" so each row keeps an entry. On restore
                        // this becomes the text "null", which the click and submit checks treat as
                        // no value.
                        filepath = "null";
                    }
                    // Each entry is key=Base64(value), and entries are joined with "&". Two rows
                    // produce "examRegistrationId420=…&examRegistrationId421=…", which
                    // onStuRecordDetail reads back as query parameters.
                    idPath.add("examRegistrationId" + examRegistrationId + i + "=" + android.util.Base64.encodeToString(filepath.getBytes(), android.util.Base64.DEFAULT));
                    String fileUrl = sonJsonBean.getFileUrl();
                    if (TextUtils.isEmpty(fileUrl)) {
                        fileUrl = "null";
                    }
                    idUrl.add("examRegistrationId" + examRegistrationId + i + "=" + android.util.Base64.encodeToString(fileUrl.getBytes(), android.util.Base64.DEFAULT));
                }
                adapter.setData(songs);
                SharedPreferenceUtil.write("RecordingVideoPath", TextUtils.join("&", idPath));
                SharedPreferenceUtil.write("RecordingVideoUrl", TextUtils.join("&", idUrl));
                // Next is enabled only when at least one row holds a real URL. A list in which
                // every URL is empty or "null" leaves it disabled.
                if (songs == null || songs.size() <= 0) {
                    btnNext.setEnabled(false);
                } else {
                    List<String> urlList = new ArrayList<>();
                    for (SonJsonBean songJsonBean : songs) {
                        if (!TextUtils.isEmpty(songJsonBean.getFileUrl()) && !"null".equals(songJsonBean.getFileUrl())) {
                            urlList.add(songJsonBean.getFileUrl());
                        }
                    }
                    if (urlList.size() > 0) {
                        btnNext.setEnabled(true);
                    } else {
                        btnNext.setEnabled(false);
                    }
                }
            }
        });

        btnNext.setOnClickListener(view -> {
            // Asks for confirmation first. On commit, the uploaded URLs are joined with commas and
            // sent. With no URLs the screen shows a toast and closes without calling the server.
            DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "提示！", "请确认已上传所有录播曲目", new DailogUtil.OnDialogButtonClickListener() {
                @Override
                public void onCancel(View view) {
                }

                @Override
                public void onCommit(View view) {
                    List<String> urlList = new ArrayList<>();
                    for (SonJsonBean songJsonBean : songs) {
                        if (!TextUtils.isEmpty(songJsonBean.getFileUrl()) && !"null".equals(songJsonBean.getFileUrl())) {
                            urlList.add(songJsonBean.getFileUrl());
                        }
                    }
                    if (urlList.size() > 0) {
                        // On success the presenter calls back onStuEndRecord, which cleans up
                        // local files and saved state.
                        presenter.stuEndRecord(examRegistrationId, TextUtils.join(",", urlList));
                    } else {
                        ToastUtil.getInstance().show(getApplicationContext(), "考试结束");
                        finish();
                    }
                }
            });

        });

        // Because of alwaysShow(true), the two-page guide appears every time the screen opens. It
        // highlights llGuide1 first, then llGuide2.
        NewbieGuide.with(this).setLabel("guide3")
                .alwaysShow(true)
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

    @Override
    protected void initData() {
        super.initData();
        // Fetches details only when no bean came in the Intent. Otherwise onStuRecordDetail has
        // already run from initView.
        if (recordingVideoBean == null) {
            presenter.stuRecordDetail(examRegistrationId);
        }
    }

    @Override
    protected RecordingVideoPresenter createPresenter() {
        return new RecordingVideoPresenter();
    }

    @Override
    public void onStuRecordDetail(RecordingVideoBean recordingVideoBean) {
        data = recordingVideoBean;
        // Removes '' pairs and the quotes around a nested array, so a value such as "\"[{…}]\""
        // becomes "[{…}]" and Gson parses it as a list of SonJsonBean.
        String songJson = recordingVideoBean.getSongJson().replace("''", "").replace("\"[", "[").replace("]\"", "]");
        java.lang.reflect.Type type = new TypeToken<List<SonJsonBean>>() {
        }.getType();
        List<SonJsonBean> sonData = new Gson().fromJson(songJson, type);

        String sonPathStr = SharedPreferenceUtil.read("RecordingVideoPath", "");
        String sonUrlStr = SharedPreferenceUtil.read("RecordingVideoUrl", "");
        LOG.e(sonPathStr);
        LOG.e(sonUrlStr);

        // For row i, the row's key is looked up in both saved strings. A value that is found
        // replaces the server's path or URL for that row, and a missing one leaves the row as
        // parsed.
        for (int i = 0; i < sonData.size(); i++) {
            SonJsonBean sonJsonBean = sonData.get(i);
            // The "?" prefix lets the stored "key=value&key=value" string parse as a query. An
            // empty store yields no parameters, and rows keep the server values. The query
            // parser decodes a Base64 "+" to a space, so each value gets its "+" back.
            Uri sonPath = Uri.parse("?" + sonPathStr);
            Uri sonUrl = Uri.parse("?" + sonUrlStr);
            String itemIdPath = sonPath.getQueryParameter("examRegistrationId" + examRegistrationId + i);
            if (!TextUtils.isEmpty(itemIdPath)) {
                sonJsonBean.setFilepath(new String(android.util.Base64.decode(itemIdPath.replace(' ', '+'), android.util.Base64.DEFAULT)));
            }
            String itemIdUrl = sonUrl.getQueryParameter("examRegistrationId" + examRegistrationId + i);
            if (!TextUtils.isEmpty(itemIdUrl)) {
                sonJsonBean.setFileUrl(new String(android.util.Base64.decode(itemIdUrl.replace(' ', '+'), android.util.Base64.DEFAULT)));
            }
        }

        // Clears and refills instead of reassigning, so the adapter and every listener keep
        // working on the same list object.
        this.songs.clear();
        this.songs.addAll(sonData);
        adapter.setData(songs);

        // subTime is a count of remaining seconds. Calendar.clear() resets every field, so adding
        // 90 seconds leaves 00:01:30, which displays as "01分30秒".
        int subTime = recordingVideoBean.getSubTime();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // With subTime of zero or below, no countdown starts and the label keeps its layout text.
        if (subTime > 0) {
            calendar.add(Calendar.SECOND, subTime);
            if (tvTime != null) {
                tvTime.setText(passTimeDateFormat.format(calendar.getTime()));
            }
            // Runs on the Timer thread, not the UI thread, so the label update at the end is
            // posted with runOnUiThread.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Skips the tick whenever presenter is null. In that case the time is neither
                    // decremented nor displayed.
                    if (presenter == null) {
                        return;
                    }
                    // At 00:00:00 the timer is stopped and the user is asked to submit. Otherwise
                    // one second is subtracted, and either way the label is refreshed.
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
                        countPassTimeTimer.cancel();
                        countPassTimeTimer.purge();
                        DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "提示！", "考试时间已结束，是否提交？", new DailogUtil.OnDialogButtonClickListener() {
                            @Override
                            public void onCancel(View view) {
                                // Declining deletes every local recording and closes the screen.
                                // The saved path and URL strings stay as they are.
                                for (SonJsonBean songJsonBean : songs) {
                                    FileUtils.deleteFile(songJsonBean.getFilepath());
                                }
                                finish();
                            }

                            @Override
                            public void onCommit(View view) {
                                List<String> urlList = new ArrayList<>();
                                for (SonJsonBean songJsonBean : songs) {
                                    if (!TextUtils.isEmpty(songJsonBean.getFileUrl()) && !"null".equals(songJsonBean.getFileUrl())) {
                                        urlList.add(songJsonBean.getFileUrl());
                                    }
                                }
                                if (urlList.size() > 0) {
                                    presenter.stuEndRecord(examRegistrationId, TextUtils.join(",", urlList));
                                } else {
                                    finish();
                                }
                            }
                        });
                    } else {
                        calendar.add(Calendar.SECOND, -1);
                    }
                    if (tvTime != null) {
                        runOnUiThread(() -> tvTime.setText(passTimeDateFormat.format(calendar.getTime())));
                    }
                }
            };
            // The first tick comes one second after scheduling, and then one follows each second.
            countPassTimeTimer.schedule(timerTask, 1000, 1000);
        }

        String endTime = recordingVideoBean.getExamEndTime();
        StringBuilder sb = new StringBuilder();
        // The sentence asks for the pieces to be submitted before the end time and says that
        // pieces not completed after the deadline count as absent.
        sb.append("请于").append(endTime).append("前依次完成考级曲目的提交，规定时间后，未提交完成，则视为缺考。");

        SpannableString spannableString = new SpannableString(sb.toString());
        // The colour span starts at index 2, after the two-character "请于" prefix, and covers
        // exactly the end time. A 16-character endTime gives the span [2, 18).
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorRoleLecturer)), 2, 2 + endTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvHintContent.setText(spannableString);
        // Applies the same Next-enable rule as after a deletion, this time to the restored rows.
        if (songs == null || songs.size() <= 0) {
            btnNext.setEnabled(false);
        } else {
            List<String> urlList = new ArrayList<>();
            for (SonJsonBean songJsonBean : songs) {
                if (!TextUtils.isEmpty(songJsonBean.getFileUrl()) && !"null".equals(songJsonBean.getFileUrl())) {
                    urlList.add(songJsonBean.getFileUrl());
                }
            }
            if (urlList.size() > 0) {
                btnNext.setEnabled(true);
            } else {
                btnNext.setEnabled(false);
            }
        }
    }

    @Override
    public void onStuEndRecord() {
        // Runs after the server accepts the submission. The saved strings are emptied so that a
        // later visit for this registration starts only from server data.
        ToastUtil.getInstance().show(getApplicationContext(), "提交成功");
        for (SonJsonBean songJsonBean : songs) {
            FileUtils.deleteFile(songJsonBean.getFilepath());
        }
        SharedPreferenceUtil.write("RecordingVideoPath", "");
        SharedPreferenceUtil.write("RecordingVideoUrl", "");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the recorder's request code with a non-null result Intent. The result
        // code is not checked. The "filePath" and "id" extras carry the recording and its row key.
        if (data != null && requestCode == VIDEO_REQUEST_CODE) {
            String filePath = data.getStringExtra("filePath");
            String id = data.getStringExtra("id");
            File file = new File(filePath);
            // The same observer goes to both the multipart builder and uploadFile, so progress and
            // completion reach the callbacks below.
            BaseObserver<FileUploadBean> observer = newUploadObserver(filePath, id);
            presenter.uploadFile(RequestBodyUtil.filesToMultipartBodyParts(file, "file", "video/mpeg4", observer), observer);
        }
    }

    @NotNull
    private BaseObserver<FileUploadBean> newUploadObserver(String filePath, String id) {
        return new BaseObserver<FileUploadBean>() {
            @Override
            protected void onStart() {
                super.onStart();
                showUploadLoading("上传中0%");
            }

            @Override
            protected void onSuccess(FileUploadBean fileUploadBean) {
                hideLoading();
                saveUploadedFile(fileUploadBean, filePath, id);
            }

            @Override
            public void onProgress(long total, long progress) {
                super.onProgress(total, progress);

                // The percentage is progress over total, truncated to an integer: 512 of 2048
                // bytes gives 25, shown as "上传中25%". At exactly 100 the text changes to the
                // syncing message until onSuccess hides it.
                int uploadPercentages = (int) (progress / ((double) total) * 100);
                if (uploadPercentages != 100) {
                    showUploadLoading("上传中" + uploadPercentages + "%");
                } else {
                    showUploadLoading("数据同步中...");
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, "提示！", "上传失败，是否重新提交？", new DailogUtil.OnDialogButtonClickListener() {
                    @Override
                    public void onCancel(View view) {
                        // Declining the retry deletes the local file. The row's saved path and URL
                        // are not touched here.
                        FileUtils.deleteFile(filePath);
                    }

                    @Override
                    public void onCommit(View view) {
                        File file = new File(filePath);
                        BaseObserver<FileUploadBean> observer = newUploadObserver(filePath, id);
                        presenter.uploadFile(RequestBodyUtil.filesToMultipartBodyParts(file, "file", "video/mpeg4", observer), observer);
                    }
                });
            }
        };
    }


    /**
     * Writes the upload result into the row whose key equals id and then rewrites both saved
     * strings for every row. If no key matches, the saved strings are rewritten unchanged. Next is
     * enabled regardless.
     */
    private void saveUploadedFile(FileUploadBean fileUploadBean, String filePath, String id) {
        List<String> idPath = new ArrayList<>();
        List<String> idUrl = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            SonJsonBean sonJsonBean = songs.get(i);
            if (("examRegistrationId" + examRegistrationId + i).equals(id)) {
                sonJsonBean.setFileUrl(fileUploadBean.getUrl());
                sonJsonBean.setFilepath(filePath);
            }
            String filepath = sonJsonBean.getFilepath();
            if (TextUtils.isEmpty(filepath)) {
                filepath = "null";
            }
            idPath.add("examRegistrationId" + examRegistrationId + i + "=" + android.util.Base64.encodeToString(filepath.getBytes(), android.util.Base64.DEFAULT));
            String fileUrl = sonJsonBean.getFileUrl();
            if (TextUtils.isEmpty(fileUrl)) {
                fileUrl = "null";
            }
            idUrl.add("examRegistrationId" + examRegistrationId + i + "=" + android.util.Base64.encodeToString(fileUrl.getBytes(), android.util.Base64.DEFAULT));
        }
        adapter.setData(songs);
        SharedPreferenceUtil.write("RecordingVideoPath", TextUtils.join("&", idPath));
        SharedPreferenceUtil.write("RecordingVideoUrl", TextUtils.join("&", idUrl));
        btnNext.setEnabled(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the screen is destroyed. Calling cancel again on an already
        // cancelled Timer has no effect.
        countPassTimeTimer.cancel();
        countPassTimeTimer.purge();
    }
}
