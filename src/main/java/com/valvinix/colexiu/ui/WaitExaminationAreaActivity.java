/*
 * Runs a student's waiting-room screen for one exam registration, showing sign-in state, exam
 * details, notes and a main button whose label, enabled state and pulse animation follow the
 * registration's flags. initView wires the clicks and two guide overlays, and onResume registers
 * the IM listener and asks the presenter for details. The presenter's answer arrives in
 * onNeedCheckingDetail, which keeps it in data and redraws everything. Queue messages pushed over
 * IM either patch data and rerun onNeedCheckingDetail on the UI thread, or ask the presenter to
 * reload when they carry no list. The main button opens a recorded exam through the presenter, or
 * joins the live class after a permission request and a classroom login.
 */
package com.valvinix.colexiu.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.im.IMManager;
import com.midalix.grading_test_teaching.im.message.MemberChangedMessage;
import com.midalix.grading_test_teaching.model.ClassMemberChangedAction;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.repository.UserRepository;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.base.BaseMVPActivity;
import com.valvinix.colexiu.bean.AppParamJson;
import com.valvinix.colexiu.bean.RecordingVideoBean;
import com.valvinix.colexiu.bean.WaitExaminationAreaBean;
import com.valvinix.colexiu.contract.WaitExaminationAreaContract;
import com.valvinix.colexiu.presenter.WaitExaminationAreaPresenter;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DateUtil;
import com.valvinix.colexiu.util.NumberToCC;
import com.valvinix.colexiu.util.PermissionUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ObservableScrollView;
import com.valvinix.colexiu.widget.ViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.lang.reflect.Type;
import java.util.List;

public class WaitExaminationAreaActivity extends BaseMVPActivity<WaitExaminationAreaPresenter> implements WaitExaminationAreaContract.view {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_sing_in_hint)
    TextView tvSingInHint;
    @BindView(R.id.tv_information)
    TextView tvInformation;
    @BindView(R.id.tv_considerations)
    TextView tvConsiderations;
    @BindView(R.id.btn_guide)
    Button btnGuide;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_animator)
    ImageView btnAnimator;
    @BindView(R.id.ll_information)
    LinearLayout llInformation;
    @BindView(R.id.ll_considerations)
    LinearLayout llConsiderations;
    @BindView(R.id.sv_group)
    ObservableScrollView svGroup;

    /**
     * Read from the launching intent's extras, so it is null if the extra is absent. Sign-in and
     * reloads use this value, while the main button and the IM match use the ID inside data.
     */
    private String examRegistrationId;
    //IM监听
    ClassMessageReceiveListener onReceiveMessagelistener;
    //检测数据
    WaitExaminationAreaBean data;
    /**
     * Read once in initView. The IM listener compares it with each queue entry's studentId, so it
     * must be set before onResume registers the listener.
     */
    private String userId;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        BaseApplication.isRefresh = true;
        examRegistrationId = intent.getStringExtra("examRegistrationId");
        btnBack.setOnClickListener(v -> {
            finish();
        });
        tvTitle.setText("待考");
        userId = SharedPreferenceUtil.read("userId", "");
        // Nothing happens until the first detail load has filled data.
        btnNext.setOnClickListener(v -> {
            if (data == null) {
                return;
            }
            // The recorded branch needs recordFlag 1 and finishedExam 4, the same test that labels
            // the button "录播考试". Any other state needs classroomSwitch 1, or the click does
            // nothing.
            if (data.getRecordFlag() == 1 && data.getFinishedExam() == 4) {
                //录播
                presenter.stuRecordDetail(data.getExamRegistrationId());
            } else {
                //在线
                if (data.getClassroomSwitch() == 1) {
                    startClassActivity(data.getExamRegistrationId());
                }
            }
        });
        tvSignIn.setOnClickListener(v -> {
            // Sign-in goes to the presenter only when openFlag is 1 and finishedExam is 3. Every
            // other case shows the "room not open" toast, including when data is not loaded yet.
            if (data != null && data.getOpenFlag() == 1 && data.getFinishedExam() == 3) {
                presenter.signIn(examRegistrationId);
            } else {
                ToastUtil.getInstance().show(getApplicationContext(), "当前考场未开启，无法签到，请等待考场开启。");
            }
        });
        btnGuide.setOnClickListener(v -> {
            startActivity(new Intent(WaitExaminationAreaActivity.this, ExaminationGuideActivity.class));
        });


        //消息接收
        onReceiveMessagelistener = new ClassMessageReceiveListener();

        //显示遮罩
        NewbieGuide.with(this)
                .setLabel("guide1")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Closing the first guide scrolls to the bottom, which can meet the bottom
                        // check in the scroll listener and so show the second guide.
                        scrollToEnd();
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(tvSignIn, HighLight.Shape.CIRCLE, -50)
                        .setLayoutRes(R.layout.layout_examination_guide_1))
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(llInformation)
                        .setLayoutRes(R.layout.layout_examination_guide_2))
                .show();
        // The position is re-measured on each show because llConsiderations moves as the scroll
        // view scrolls.
        HighlightOptions options2 = new HighlightOptions.Builder()
                .isFetchLocationEveryTime(true)
                .build();
        //显示遮罩
        Controller controller = NewbieGuide.with(this)
                .setLabel("guide2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(llConsiderations, options2)
                        .setLayoutRes(R.layout.layout_examination_guide_3))
                .build();
        // Treats the view as at the bottom when scrollY plus the visible height (height minus both
        // paddings) equals the child's height. For example, a 1500 px child in an 800 px view with
        // no padding matches at scrollY 700. Each scroll event that matches calls
        // controller.show() again.
        svGroup.setScrollViewListener((scrollView, x, y, oldx, oldy) -> {
            //滑动到底部时显示遮罩
            if (scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()
                    == scrollView.getChildAt(0).getHeight()) {
                controller.show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //IM服务添加消息监听
        IMManager.getInstance().addMessageReceiveListener(onReceiveMessagelistener);
        // This resume load passes true, while reloads started by IM messages pass false.
        presenter.needCheckingDetail(examRegistrationId, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        super.initData();
    }


    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void onNeedCheckingDetail(WaitExaminationAreaBean data) {
        // Keeps the room ID in IMManager for as long as this screen is alive. onDestroy resets it
        // to null.
        IMManager.getInstance().setExaminationRoomId(data.getExamRoomId());
        // The IM login runs only when the exam starts today. The callback is null, so its result
        // is not observed here.
        if (DateUtil.isToday(data.getExamStartTime())) {
            IMManager.getInstance().login(SharedPreferenceUtil.read("imToken", ""), null);
        }

        // Stored for the click handlers and for the IM listener, which changes its fields in place
        // and passes it back into this method.
        this.data = data;
        // Sign-in visuals. openFlag 0 gives a disabled gray "not open" button. Otherwise
        // finishedExam 3 gives an enabled orange "签到" button, and any other value gives a disabled
        // green "已签到" button.
        if (data.getOpenFlag() == 0) {
            tvSignIn.setEnabled(false);
            tvSignIn.setBackgroundResource(R.mipmap.ic_gray_circle);
            tvSignIn.setText("考试未开启");
            tvSingInHint.setText("考场暂未开启，考场开启后可签到");

        } else {
            if (data.getFinishedExam() == 3) {
                tvSignIn.setEnabled(true);
                tvSignIn.setText("签到");
                tvSignIn.setBackgroundResource(R.mipmap.ic_orange_circle);
                tvSingInHint.setText("您还未签到，签到后可进入教室");
            } else {
                tvSignIn.setEnabled(false);
                tvSignIn.setText("已签到");
                tvSignIn.setBackgroundResource(R.mipmap.ic_green_circle);
                tvSingInHint.setText("您已签到，请点击下方按钮进入教室");
            }
        }
        // Enabled under the same two conditions the click handler acts on: classroomSwitch 1, or a
        // recorded exam with finishedExam 4.
        if (data.getClassroomSwitch() == 1 || (data.getFinishedExam() == 4 && data.getRecordFlag() == 1)) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }

        // Builds five lines: exam name, date, start-end time, subject, and level. An empty subject
        // shows "通用", and the level line is blank when numberToChinese returns "零".
        tvInformation.setText(data.getBaseExamName() + "\n" +
                DateUtil.dateCurrencyFormat(data.getExamStartTime()) + "\n" +
                DateUtil.dateCurrencyGetHH_mm(data.getExamStartTime()) + "-" +
                DateUtil.dateCurrencyGetHH_mm(data.getExamEndTime()) + "\n" +
                (TextUtils.isEmpty(data.getSubjectName()) ? "通用" : data.getSubjectName()) + "\n" +
                (!"零".equals(NumberToCC.numberToChinese(data.getLevel())) ? NumberToCC.numberToChinese(data.getLevel()) + "级" : ""));
        // The description holds backslash-n as two literal characters, and this turns each pair
        // into a real line break.
        tvConsiderations.setText(data.getDesc().replace("\\n", "\n"));
        //进入教室界面按钮设置
        if (data.getRecordFlag() == 1 && data.getFinishedExam() == 4) {
            btnNext.setText("录播考试");
            startAnimator();
        } else if (data.getRecordFlag() == 0 && data.getFinishedExam() == 4) {
            btnNext.setText("录播考试已结束");
            stopAnimator();
        } else if (data.getFinishedExam() == 5) {
            stopAnimator();
            btnNext.setText("考试已完成");
        } else if (data.getClassroomSwitch() == 1) {
            startAnimator();
            btnNext.setText("到你了，进入教室");
        } else if (data.getOpenFlag() == 1 && data.getFinishedExam() != 3) {
            startAnimator();
            if (data.getWaitNum() == 0) {
                btnNext.setText("即将考试，请准备");
            } else {
                // The estimate is waitNum times recordMinutes. For example, 2 waiting at 5 minutes
                // each gives "前面等待2人，大约10分钟".
                btnNext.setText("前面等待" + data.getWaitNum() + "人，大约" + data.getWaitNum() * data.getRecordMinutes() + "分钟");
            }

        } else {
            stopAnimator();
            btnNext.setText("进入教室");
        }

    }

    /**
     * The pulse is cancelled and btnAnimator hidden only if a pulse was ever started. The gray
     * background is set in every case.
     */
    private void stopAnimator() {
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
            btnAnimator.clearAnimation();
            btnAnimator.setVisibility(View.GONE);
        }
        btnNext.setBackgroundResource(R.drawable.btn_gray_default_shape);
    }

    /**
     * Null until the first startAnimator call, and replaced on each later call.
     */
    private AnimatorSet pulseAnimatorSet;

    /**
     * Builds a new set on each call, after cancelling the one before. The alpha pulse from 1.0 to
     * 0.4 to 1.0 takes 2000 ms per cycle because the set's duration is applied to its child.
     */
    private void startAnimator() {
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
        pulseAnimatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(btnNext, "alpha", 1.0f, 0.4f, 1.0f);
        //-1表示无限循环
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimatorSet.setDuration(2000);
        pulseAnimatorSet.play(objectAnimator);
        pulseAnimatorSet.start();
        // btnAnimator is hidden here as well as in stopAnimator, so the pulse is carried by
        // btnNext's alpha alone.
        btnAnimator.setVisibility(View.GONE);
        btnNext.setBackgroundResource(R.drawable.btn_examination_selector);
    }

    @Override
    public void onSignIn() {
        // After a sign-in, the screen scrolls to the bottom where the main button sits.
        scrollToEnd();
    }

    @Override
    public void onStuRecordDetail(RecordingVideoBean recordingVideoBean) {
        // The registration ID is sent separately as well as inside the bean.
        Intent intent = new Intent(WaitExaminationAreaActivity.this, RecordingVideoActivity.class);
        intent.putExtra("examRegistrationId", recordingVideoBean.getExamRegistrationId());
        intent.putExtra("recordingVideoBean", recordingVideoBean);
        startActivity(intent);
    }

    private void startClassActivity(String registrationId) {
        //申请权限
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single true only when all four permissions are granted, and false
        // if any one is refused.
        rxPermissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                showLoading();
                //进入教室
                //设置视频分辨率
                RtcManager.getInstance().setVideoResolution(3, WaitExaminationAreaActivity.this);
                //读取本地TOKEN
                String accessToken = SharedPreferenceUtil.read("accessToken", "");
                String tokenType = SharedPreferenceUtil.read("token_type", "");
                String imToken = SharedPreferenceUtil.read("imToken", "");
                // The Authorization value is the stored token type, a space, then the access
                // token.
                String authorization = tokenType + " " + accessToken;
                UserRepository userRepository = new UserRepository(getApplicationContext());
                userRepository.login(registrationId, authorization, imToken, new ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        hideLoading();
                        // The listener is removed so queue messages stop redrawing this screen
                        // while the live class runs. onResume adds it again on return.
                        IMManager.getInstance().removeMessageReceiveListener(onReceiveMessagelistener);
                        Intent intent = new Intent(WaitExaminationAreaActivity.this, LiveActivity.class);
                        intent.putExtra("extra_login_result", loginResult);
                        intent.putExtra("extra_open_camera", false);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(int errorCode) {
                        hideLoading();
                        // The button stays disabled until the next detail load runs
                        // onNeedCheckingDetail, which sets the enabled state again.
                        btnNext.setEnabled(false);
                        ToastUtil.getInstance().show(getApplicationContext(), "加入课堂失败,请退出登录或重启手机重试" + errorCode);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        hideLoading();
                        // An empty message hides the loading indicator without showing a toast.
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtil.getInstance().show(getApplicationContext(), errorMsg);
                        }
                    }
                });
            } else {
                //弹出对话框
                DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, BaseDialog dialog) {
                        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
                        TextView btnCancel = (TextView) holder.getView(R.id.btn_cancel);
                        TextView btnCommit = (TextView) holder.getView(R.id.btn_commit);
                        tvTitle.setText("提示！");
                        tvContent.setText(getResources().getString(R.string.toast_error_need_app_permission));
                        btnCancel.setOnClickListener(v -> dialog.dismiss());
                        btnCommit.setOnClickListener(v -> {
                            //进入权限设置
                            PermissionUtils.toSelfSetting(WaitExaminationAreaActivity.this);
                            dialog.dismiss();
                        });
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wait_examination_area;
    }

    @Override
    protected WaitExaminationAreaPresenter createPresenter() {
        return new WaitExaminationAreaPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the room ID that onNeedCheckingDetail set.
        IMManager.getInstance().setExaminationRoomId(null);
        // Stops the pulse too, so it does not run on after the screen.
        stopAnimator();
        // The check covers the case where initView never created the listener.
        if (this.onReceiveMessagelistener != null) {
            IMManager.getInstance().removeMessageReceiveListener(this.onReceiveMessagelistener);
        }
    }

    /**
     * Posting defers the scroll until after the pending layout pass, so fullScroll sees the
     * measured child height.
     */
    private void scrollToEnd() {
        svGroup.post(new Runnable() {
            @Override
            public void run() {
                svGroup.fullScroll(View.FOCUS_DOWN);
            }
        });

    }

    /**
     * Same deferred pattern as scrollToEnd, but scrolls to the top.
     */
    private void scrollToStart() {
        svGroup.post(new Runnable() {
            @Override
            public void run() {
                svGroup.fullScroll(View.FOCUS_UP);
            }
        });

    }

    //IM消息监听
    class ClassMessageReceiveListener implements RongIMClient.OnReceiveMessageListener {

        private ClassMessageReceiveListener() {
        }

        @Override
        public boolean onReceived(Message message, int i) {
            MessageContent messageContent = message.getContent();
            if (messageContent instanceof MemberChangedMessage) {
                MemberChangedMessage memberChangedMessage = (MemberChangedMessage) messageContent;
                if (ClassMemberChangedAction.Student_Queue == memberChangedMessage.getAction() || ClassMemberChangedAction.Action_Recorded == memberChangedMessage.getAction()) {
                    // An empty payload cannot be matched to this student, so details are reloaded
                    // instead.
                    if (!TextUtils.isEmpty(memberChangedMessage.getAppParamJson())) {
                        Type listType = new TypeToken<List<AppParamJson>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The list order is used as the queue order, so an entry's index becomes
                        // its wait count.
                        List<AppParamJson> appParamJson = gson.fromJson(memberChangedMessage.getAppParamJson(), listType);
                        if (appParamJson != null && appParamJson.size() > 0) {
                            for (int j = 0; j < appParamJson.size(); j++) {

                                AppParamJson json = appParamJson.get(j);
                                if (json != null) {
                                    // An entry applies only when both the student and the
                                    // registration match the loaded data.
                                    if (userId.equals(json.getStudentId())) {
                                        if (data != null && data.getExamRegistrationId().equals(json.getExamRegistrationId())) {
                                            // The copy is made because the Runnable can only
                                            // capture a variable that never changes, and j
                                            // advances with the loop.
                                            int finalJ = j;
                                            // The IM callback may run off the main thread, so data
                                            // and the views are updated on the UI thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    data.setFinishedExam(json.getFinishedExam());
                                                    data.setClassroomSwitch(json.getClassroomSwitch());
                                                    data.setOpenFlag(json.getOpenFlag());
                                                    data.setRecordFlag(json.getRecordFlag());
                                                    //0作为基数
                                                    data.setWaitNum(finalJ);
                                                    onNeedCheckingDetail(data);
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // A null entry ends the scan and reports the message as
                                    // unhandled. Later entries are skipped, but updates already
                                    // posted still run.
                                    return false;
                                }
                            }
                        } else {
                            // A null or empty list also falls back to a full reload.
                            if (presenter != null) {
                                presenter.needCheckingDetail(examRegistrationId, false);
                            }
                        }
                    } else {
                        if (presenter != null) {
                            presenter.needCheckingDetail(examRegistrationId, false);
                        }
                    }


                    return true;
                }
            }
            return false;
        }
    }

}
