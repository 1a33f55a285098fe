/*
 * Runs a mock waiting room for a live exam. It fills the exam details from the launching Intent,
 * lets the student sign in, then runs a timed fake queue on the next button. When the queue ends,
 * that button asks for audio and camera permissions, logs into the live classroom and opens
 * LiveActivity. Two guide overlays are built here: the first shows at once and scrolls down when
 * removed, and the second shows when the scroll view reaches its bottom. onDestroy stops the
 * pulse, drops pending countdown ticks and resets both guide labels.
 */
package com.valvinix.colexiu.ui;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.repository.UserRepository;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.valvinix.colexiu.R;
import com.valvinix.colexiu.base.BaseActivity;
import com.valvinix.colexiu.base.BaseApplication;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DateUtil;
import com.valvinix.colexiu.util.PermissionUtils;
import com.valvinix.colexiu.util.SharedPreferenceUtil;
import com.valvinix.colexiu.util.ToastUtil;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ObservableScrollView;
import com.valvinix.colexiu.widget.ViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;

/*
 * 等待考试
 *
 */
public class MockWaitExaminationAreaActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;         //后退按钮
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;         //签到
    @BindView(R.id.tv_sing_in_hint)
    TextView tvSingInHint;     //签到提示
    @BindView(R.id.tv_information)
    TextView tvInformation;    //信息
    @BindView(R.id.tv_considerations)
    TextView tvConsiderations; //注意事项
    @BindView(R.id.btn_guide)
    Button btnGuide;           //考试指引
    @BindView(R.id.btn_next)
    Button btnNext;            //状态按钮
    @BindView(R.id.btn_animator)
    ImageView btnAnimator;  //动画效果
    /**
     * Taken from the Intent, shown in the exam details and later passed to LiveActivity as
     * exam_name; a missing extra leaves null, which the string joins print as "null".
     */
    String subject;
    private AnimatorSet pulseAnimatorSet;  //动画集合

    /**
     * Created on the first startAnimator call and reused after that, so repeated starts do not
     * stack several animators on the button.
     */
    private ObjectAnimator alpha;
    /**
     * Assigned in startQueueCountdown; stays null if the student never signs in, which is why
     * onDestroy checks it.
     */
    private Handler mHandler; //模拟排队倒计时

    @BindView(R.id.ll_information)
    LinearLayout llInformation;

    @BindView(R.id.ll_considerations)
    LinearLayout llConsiderations;

    @BindView(R.id.sv_group)
    ObservableScrollView svGroup;   //滚动视图

    /**
     * Built and shown straight away in initView; its onRemoved callback scrolls the page to the
     * end.
     */
    private Controller guideMockExam1Controller;    //考试引导1
    /**
     * Built but not shown in initView; the scroll listener shows it once the page has been
     * scrolled to its bottom.
     */
    private Controller guideMockExam2Controller; //考试引导2

    /**
     * userId comes from shared preferences, while examRegistrationId and level come from the
     * Intent extras.
     */
    private String userId,examRegistrationId,level;

    @Override
    protected void initView() {
        //设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        BaseApplication.isRefresh = true;
        examRegistrationId = intent.getStringExtra("examRegistrationId");
         // Read before the details text is built below, because that text embeds subject and
         // level.
         subject = intent.getStringExtra("subject");
         level = intent.getStringExtra("level");
        btnBack.setOnClickListener(v -> finish());
        tvTitle.setText("待考");
        // Defaults to an empty string, so a missing value makes the classroom account just "S".
        userId = SharedPreferenceUtil.read("userId", "");

        //未签到
        tvSignIn.setEnabled(true);
        tvSignIn.setText("签到");
        tvSignIn.setBackgroundResource(R.mipmap.ic_orange_circle);
        tvSingInHint.setText("您还未签到，签到后可进入教室");
        // Only the date is live, taken from the current time through DateUtil; the exam name and
        // time window are fixed text.
        tvInformation.setText("考试名称：   直播考试模拟\n" +
                "考试日期:      " + DateUtil.getDay(System.currentTimeMillis()) + "\n" +
                "考试时间：    08:00-20:00\n" +
                "报考专业：    " + subject + "\n" +
                "报考级别：    " + level);
        tvConsiderations.setText("1. 保证设备电量充足，提前准备好乐器，谱架，演奏资料。注意考核时段及提醒消息，及时进入考场，完成考试。\n" +
                "2. 考生务必遵守考试纪律，独立完成，考试期间全程打开视频和语音，确保处于安静无噪音的环境，若出现非考生的演奏、提示等声音，则考试成绩作废。\n" +
                "3. 若考试过程中，出现设备断电，网络中断，音视频中断等异常状况，请重新打开App，并于1分钟内重新登录后继续考试。\n" +
                "4.WiFi条件较好的情况下，建议开启“飞行模式”进行考试，避免电话呼叫导致考试中断。");
        // Disabling the view on the first tap keeps a second tap from starting another countdown,
        // which the shared waitNum could not survive.
        tvSignIn.setOnClickListener(v -> {
            tvSignIn.setEnabled(false);
            tvSignIn.setText("已签到");
            tvSignIn.setBackgroundResource(R.mipmap.ic_green_circle);
            tvSingInHint.setText("您已签到，请点击下方按钮进入教室");
            scrollToEnd();
            startQueueCountdown();
        });
        btnGuide.setOnClickListener(v -> startActivity(new Intent(this, ExaminationGuideActivity.class)));

        //引导页1
        guideMockExam1Controller = NewbieGuide.with(this)
                .setLabel("guideMockExam1")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Scrolling to the end here can reach the bottom of the scroll view, which
                        // makes the scroll listener show the second guide.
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

        // Asks for the highlight position to be measured each time it is shown, since
        // llConsiderations moves as the page scrolls.
        HighlightOptions options = new HighlightOptions.Builder()
                .isFetchLocationEveryTime(true)
                .build();

        //引导页2
        guideMockExam2Controller = NewbieGuide.with(this)
                .setLabel("guideMockExam2")
                .addGuidePage(GuidePage.newInstance()
                        .addHighLightWithOptions(llConsiderations, options)
                        .setLayoutRes(R.layout.layout_examination_guide_3))
                .build();

        svGroup.setScrollViewListener(new ObservableScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Checks that the visible bottom meets the content bottom: with a 2000 px child,
                // an 800 px view and no padding, this is true only when scrollY is 1200.
                if (scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()
                        == scrollView.getChildAt(0).getHeight()) {
                    // Runs on every scroll event that lands exactly on the bottom, not just the
                    // first one.
                    guideMockExam2Controller.show();
                }
            }
        });
    }

    /**
     * Simulated queue length. It is never reset, so the countdown depends on startQueueCountdown
     * running only once.
     */
    int waitNum = 3;

    //等待考试
    public void startQueueCountdown() {
        // The pulse starts together with the countdown, and the button is disabled until the queue
        // ends.
        startAnimator();
        btnNext.setEnabled(false);
        btnNext.setText("前面等待" + waitNum + "人，大约" + waitNum * 3 + "秒");
        mHandler = new Handler();
        // Each tick lowers waitNum and re-posts itself 3 s later. Starting from 3, the labels read
        // 9 s, then 6 s, then 3 s, then "get ready" at 0. At -1, twelve seconds after sign-in, the
        // button is enabled and no further tick is posted.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waitNum--;
                if (waitNum == -1) {
                    btnNext.setEnabled(true);
                    btnNext.setText("到你了，进入教室");
                    // The click handler is attached only at the end of the countdown, so clicks
                    // before then do nothing even if the button were enabled.
                    btnNext.setOnClickListener(v -> startClassActivity("S"+userId));
                } else if (waitNum == 0) {
                    mHandler.postDelayed(this, 3000);
                    btnNext.setText("即将考试，请准备");
                } else {
                    mHandler.postDelayed(this, 3000);
                    btnNext.setText("前面等待" + waitNum + "人，大约" + waitNum * 3 + "秒");
                }
            }
        }, 3000);
    }

    //停止动画
    private void stopAnimator() {
        // Puts back the gray background, undoing the background that startAnimator set.
        btnNext.setBackgroundResource(R.drawable.btn_gray_default_shape);
        if (alpha != null) {
            alpha.cancel();
            alpha.end();
        }
    }

    //开始动画
    private void startAnimator() {
        btnNext.setBackgroundResource(R.drawable.btn_examination_selector);

        // Fades the button from full to 40% opacity and back over 2000 ms, repeating until it is
        // cancelled.
        if (alpha == null) {
            alpha = ObjectAnimator.ofFloat(btnNext, "alpha", 1.0f, 0.4f, 1.0f);
            //-1表示一直重复
            alpha.setRepeatCount(ObjectAnimator.INFINITE);
            alpha.setDuration(2000);
        }
        alpha.start();
    }

    private void startClassActivity(String account) {
        // RxPermissions emits a single true only when every requested permission is granted; one
        // refusal sends the flow to the dialog branch.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.INTERNET, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                showLoading();
                RtcManager.getInstance().setVideoResolution(3, MockWaitExaminationAreaActivity.this);
                String accessToken = SharedPreferenceUtil.read("accessToken", "");
                String tokenType = SharedPreferenceUtil.read("token_type", "");
                String imToken = SharedPreferenceUtil.read("imToken", "");
                // Joins the stored type and token with a space, for example "Bearer" and "abc"
                // give "Bearer abc"; empty values are joined as they are.
                String authorization = tokenType + " " + accessToken;
                // Each of the three callbacks hides the loading indicator first, so it never stays
                // up after a result.
                new UserRepository(getApplicationContext()).login(null, account, authorization, imToken, new ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult data) {
                        hideLoading();
                        Intent intent = new Intent(MockWaitExaminationAreaActivity.this, LiveActivity.class);
                        intent.putExtra("extra_login_result", data);
                        // LiveActivity starts with the camera off and receives the login result
                        // and exam name.
                        intent.putExtra("extra_open_camera", false);
                        intent.putExtra("exam_name",subject);   //考试名字
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(int result) {
                        hideLoading();
                        // The numeric failure code is appended to the message so the user can
                        // report it.
                        ToastUtil.getInstance().show(getApplicationContext(), "加入课堂失败,请退出登录或重启手机重试" + result);
                    }

                    @Override
                    public void onFail(String result) {
                        hideLoading();
                        // An empty message shows no toast, and the loading indicator is still
                        // hidden.
                        if (!TextUtils.isEmpty(result)) {
                            ToastUtil.getInstance().show(getApplicationContext(), result);
                        }
                    }
                });
            } else {
                // On refusal, a dialog explains why the permissions are needed; its confirm button
                // opens the app's system settings before dismissing.
                DailogUtil.showInCenter(getSupportFragmentManager(), R.layout.common_popu, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, final BaseDialog dialog) {
                        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                        TextView btn_cancel = (TextView) holder.getView(R.id.btn_cancel);
                        TextView btn_commit = (TextView) holder.getView(R.id.btn_commit);
                        tv_title.setText("提示！");
                        tv_content.setText(getResources().getString(R.string.toast_error_need_app_permission));
                        btn_cancel.setOnClickListener(v -> dialog.dismiss());
                        btn_commit.setOnClickListener(v -> {
                            PermissionUtils.toSelfSetting(MockWaitExaminationAreaActivity.this);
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
    public void onDestroy() {
        super.onDestroy();
        // Clears the exam room id held by the IM manager when this screen goes away.
        IMManager.getInstance().setExaminationRoomId(null);
        // Stops the pulse and the queue countdown, so neither runs on after the screen.
        stopAnimator();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // These label strings must match the ones passed to setLabel in initView.
        guideMockExam1Controller.resetLabel("guideMockExam1");
        guideMockExam2Controller.resetLabel("guideMockExam2");
    }

    /**
     * Posting defers the scroll until the view has processed its queued layout, so fullScroll sees
     * the final content height.
     */
    private void scrollToEnd() {
        svGroup.post(new Runnable() {
            @Override
            public void run() {
                svGroup.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * This mirrors scrollToEnd but scrolls to the top.
     */
    private void scrollToStart() {
        svGroup.post(new Runnable() {
            @Override
            public void run() {
                svGroup.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

}
