/*
 * Lets the user pick a subject and level for a mock exam and then either go to a waiting area or
 * start recording. Recording runs against a session bean kept as JSON in SharedPreferences under
 * mock_recording_video_cache: the same session is reused while its 20-minute window is open and
 * the subject and level are unchanged, otherwise saveMockRecordingVideoBean builds a fresh one.
 * Starting a fresh session or finding an expired one clears the cached recording path and URL and
 * deletes the mockExamVideo folder. The two pickers write only into the subject and level
 * TextViews, which both buttons read back.
 */
package com.valvinix.colexiu.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.bean.MockRecordingVideoBean;
import com.valvinix.colexiu.util.DateUtil;
import com.valvinix.colexiu.util.FileUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 本地或测试的 模拟考场
 */
public class MockExaminationActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subject)
    TextView tvSubject;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.btn_record_exam)
    Button btnRecordExam;
    @BindView(R.id.btn_wait_exam)
    Button btnWaitExam;


    /**
     * Folder of the mock recordings; deleted whenever a session expires or is replaced, and handed
     * to the recording activity as an extra.
     */
    private String filesDir; //保存模拟考的文件夹

    @Override
    protected int getLayoutResId()  { return R.layout.activity_mock_examination; }

    @Override
    protected void initView()  {
        tvTitle.setText("模拟考试");
        btnBack.setOnClickListener((v) -> {
            finish();
        });

        tvSubject.setOnClickListener((v -> {
            selectSubject();  //选择模拟专业
        }));

        tvLevel.setOnClickListener((v -> {
            selectLevel();  //选择模拟级别
        }));

        // Resolved before the cache check and before the listeners are attached, so the delete
        // calls and the recording extra never see it null.
        filesDir = FileUtils.getFilesDir(getApplicationContext(),"mockExamVideo"); //保存模拟考的文件夹

        //如果已经录制了，恢复专业和级别的提示下来
        String recordingVideoJson = SharedPreferenceUtil.read("mock_recording_video_cache", "");
        // Only an existing cache is inspected; an empty string means no session has been started.
        if(!TextUtils.isEmpty(recordingVideoJson)){
            MockRecordingVideoBean videoBean = new Gson().fromJson(recordingVideoJson,MockRecordingVideoBean.class);
            Date endTime = new Date();
            endTime.setTime(videoBean.getEndTime());

            // Seconds from now until the cached end; zero or more counts as still open, so the
            // picks are restored and nothing is deleted.
            long secondsLeft = DateUtil.getSecondDiff(new Date(),endTime);   //单位  秒
            if(secondsLeft >= 0){  //还在录制时间内
                // A blank saved subject or level leaves the TextView as it is instead of clearing
                // it.
                if(!TextUtils.isEmpty(videoBean.getSubject())){
                    tvSubject.setText(videoBean.getSubject());
                }

                if(!TextUtils.isEmpty(videoBean.getLevel())){
                    tvLevel.setText(videoBean.getLevel());
                }

            }else { //录制时间已结束，清除缓存
                // Expired: the cached recording path and URL are blanked along with the session,
                // so a later recording start builds a new session instead of resuming.
                SharedPreferenceUtil.write("RecordingVideoPath","");
                SharedPreferenceUtil.write("RecordingVideoUrl","");
                SharedPreferenceUtil.write("mock_recording_video_cache", "");
                //删除保存模拟考试文件夹数据
                FileUtils.deleteFile(filesDir);
            }
        }

        // Both buttons check subject first, then level, and stop with a toast at the first empty
        // one; the waiting area gets the user id from SharedPreferences as examRegistrationId.
        btnWaitExam.setOnClickListener((v -> { //等待考试
            //专业
            String subject = tvSubject.getText().toString().trim();
            if(TextUtils.isEmpty(subject)){
                ToastUtil.getInstance().show(getApplicationContext(),"请选择模拟专业");
                return;
            }
            //级别
            String level = tvLevel.getText().toString().trim();
            if(TextUtils.isEmpty(level)){
                ToastUtil.getInstance().show(getApplicationContext(),"请选择模拟级别");
                return;
            }
            Intent intent = new Intent(MockExaminationActivity.this, MockWaitExaminationAreaActivity.class);
            intent.putExtra("examRegistrationId", SharedPreferenceUtil.read("userId", ""));
            intent.putExtra("subject", subject);
            intent.putExtra("level", level);
            startActivity(intent);
        }));

        btnRecordExam.setOnClickListener((v -> { //一键录制
            //专业
            String subject = tvSubject.getText().toString().trim();
            if(TextUtils.isEmpty(subject)){
                ToastUtil.getInstance().show(getApplicationContext(),"请选择模拟专业");
                return;
            }
            //级别
            String level = tvLevel.getText().toString().trim();
            if(TextUtils.isEmpty(level)){
                ToastUtil.getInstance().show(getApplicationContext(),"请选择模拟级别");
                return;
            }

            // Stays null when nothing is cached, which routes to a new session below.
            MockRecordingVideoBean videoBean = null;
            //是否有缓存的模拟数据
            String cacheVideoJson = SharedPreferenceUtil.read("mock_recording_video_cache", "");
            if(!TextUtils.isEmpty(cacheVideoJson)){
                videoBean = new Gson().fromJson(cacheVideoJson,MockRecordingVideoBean.class);
            }

            if(videoBean == null) { //新的缓存模拟数据
                videoBean = saveMockRecordingVideoBean(subject, level);
            }else {
                Date endTime = new Date();
                endTime.setTime(videoBean.getEndTime());
                long secondsLeft = DateUtil.getSecondDiff(new Date(),endTime);   //单位  秒
                // A cached session is discarded when its time has run out or when either pick
                // differs from the one it was made for; for example, a session made for 钢琴 壹级 is
                // replaced if the user now chooses 贰级, which also deletes the recordings saved for
                // it.
                if(secondsLeft <= 0 || !videoBean.getLevel().equals(level) || !videoBean.getSubject().equals(subject)){ //录制时间已结束或专业、级别已变，重新生成模拟数据
                    videoBean = saveMockRecordingVideoBean(subject, level);
                }else { //还在录制时间内
                    // Still open: subTime is refreshed to the real seconds remaining, e.g. a
                    // session started 5 minutes ago gets about 900 of its 1200 seconds, so the
                    // recorder does not restart the full 20 minutes.
                    secondsLeft = DateUtil.getSecondDiff(new Date(),endTime);
                    if(secondsLeft > 0){
                         videoBean.setSubTime(secondsLeft);
                    }
                }
            }


            // The refreshed subTime is not written back to the cache; reuse is decided only by
            // endTime and the two picks.
            Intent intent = new Intent(this, MockRecordingVideoActivity.class);
            intent.putExtra("recordingVideoBean", videoBean);
            intent.putExtra("examRegistrationId", videoBean.getExamRegistrationId());
            intent.putExtra("filesDir", filesDir);

            startActivity(intent);
        }));

    }

    /**
     * Builds a session ending 20 minutes from now (20 * 60 * 1000 = 1,200,000 ms, so subTime
     * starts near 1200 s) with 5 minutes per piece and two placeholder pieces, saves it as the
     * cache and wipes earlier recording state and files; callers replace any cached session with
     * the returned bean.
     */
    @NotNull
    private MockRecordingVideoBean saveMockRecordingVideoBean(String subject, String level) {
        MockRecordingVideoBean videoBean;
        videoBean = new MockRecordingVideoBean();
        long endMillis = System.currentTimeMillis() + 20 * 60 * 1000; //+20分钟
        videoBean.setExamEndTime(DateUtil.getDateTime(endMillis)); //模拟 20分钟用于录制考试的时间
        Date endTime = new Date();
        endTime.setTime(endMillis);
        videoBean.setSubTime(DateUtil.getSecondDiff(new Date(),endTime));
        videoBean.setSingleSongRecordMinutes(5);  //写死
        videoBean.setExamRegistrationId(SharedPreferenceUtil.read("userId", "")); //用户id
        //模拟待录曲目。  写死2首。
        String songStr = "[{\"id\":"+System.currentTimeMillis()+",\"type\":\"PRACTICE\",\"songName\":\"曲目1\",\"songAuthor\":\"\",\"uploadUrl\":\"\"},{\"id\":"+(System.currentTimeMillis()+3)+",\"type\":\"PERFORM\",\"songName\":\"曲目2\",\"songAuthor\":\"\",\"uploadUrl\":\"\"}]";
        videoBean.setSongJson(songStr);
        videoBean.setLevel(level);
        videoBean.setSubject(subject);
        videoBean.setEndTime(endMillis);

        String videoBeanJson = new Gson().toJson(videoBean);
        // Path and URL are blanked before the new session is written so no earlier recording stays
        // tied to it.
        SharedPreferenceUtil.write("RecordingVideoPath","");
        SharedPreferenceUtil.write("RecordingVideoUrl","");
        SharedPreferenceUtil.write("mock_recording_video_cache", videoBeanJson);

        //删除保存模拟考试文件夹数据  重新录制
        FileUtils.deleteFile(filesDir);

        return videoBean;
    }

    /**
     * Fills the picker sources; list order is the order shown in the wheels, and each picker maps
     * the selected index straight back into these lists.
     */
    @Override
    protected void initData() {
        super.initData();
        subjectItems.add("钢琴");
        subjectItems.add("长号");
        subjectItems.add("长笛");
        subjectItems.add("大管");
        subjectItems.add("小号");
        subjectItems.add("笙");
        subjectItems.add("笛子");
        subjectItems.add("圆号");
        subjectItems.add("大号");
        subjectItems.add("上低音号");
        subjectItems.add("手风琴");
        subjectItems.add("古典吉他");
        subjectItems.add("中阮");
        subjectItems.add("琵琶");
        subjectItems.add("二胡");
        subjectItems.add("小提琴");
        subjectItems.add("中提琴");
        subjectItems.add("小鼓");
        subjectItems.add("双簧管");
        subjectItems.add("单簧管");
        subjectItems.add("萨克斯");
        subjectItems.add("低音提琴");
        subjectItems.add("大提琴");
        subjectItems.add("扬琴");
        subjectItems.add("古筝");
        subjectItems.add("架子鼓");

        // Ten levels, from 壹级 to 拾级.
        levelItems.add("壹级");
        levelItems.add("贰级");
        levelItems.add("叁级");
        levelItems.add("肆级");
        levelItems.add("伍级");
        levelItems.add("陆级");
        levelItems.add("柒级");
        levelItems.add("捌级");
        levelItems.add("玖级");
        levelItems.add("拾级");
    }

    /**
     * Created at declaration, so they already exist when initData adds to them.
     */
    List<String> subjectItems = new ArrayList<>();
    List<String> levelItems = new ArrayList<>();


    /**
     * Opens a single-column wheel over subjectItems with the first entry preselected; a selection
     * writes the chosen text into tvSubject.
     */
    private void selectSubject() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MockExaminationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String value  = subjectItems.get(options1);
                tvSubject.setText(value);

            }
        }).setTitleText("选择专业")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0)//默认选中项
                .setTitleColor(getResources().getColor(R.color.black_444))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.gray))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.black_444)) //设置选中项滚轮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的tag文字，false则每项item全部都带有tag
                .setLabels("", "", "")
                .build();
        pvOptions.setPicker(subjectItems);//添加数据源
        pvOptions.show();
    }




    /**
     * Same wheel as selectSubject, over levelItems and writing into tvLevel.
     */
    private void selectLevel() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(MockExaminationActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String value  = levelItems.get(options1);
                tvLevel.setText(value);

            }
        }).setTitleText("选择级别")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0)//默认选中项
                .setTitleColor(getResources().getColor(R.color.black_444))
                .setSubmitColor(getResources().getColor(R.color.green))
                .setCancelColor(getResources().getColor(R.color.gray))
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setTextColorCenter(getResources().getColor(R.color.black_444)) //设置选中项滚轮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的tag文字，false则每项item全部都带有tag
                .setLabels("", "", "")
                .build();
        pvOptions.setPicker(levelItems);//添加数据源
        pvOptions.show();
    }

}
