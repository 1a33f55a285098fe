/*
 * Runs the live class screen: it puts the top control bar, shared screen, video list and metronome
 * fragments into their containers, then builds a ClassViewModel from the LoginResult carried by
 * the launching intent. LiveData observers feed the room id, the countdown text and the shielded
 * user list back into the views and into per-member stream enabling. A shared Handler drives the
 * auto-hiding top bar, a queued in-screen toast, and a three-minute leave timer that onStop starts
 * and onResume cancels. Leaving the room happens through the same steps from that timer or from
 * the LeaveRoom broadcast, and onDestroy undoes the registrations made in onInitView.
 */
package com.midalix.grading_test_teaching.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.rtc.RongRTCAudioMixer;

import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.DeviceChangeToast;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.model.PassedTime;
import com.midalix.grading_test_teaching.model.Role;
import com.midalix.grading_test_teaching.model.UserInfo;
import com.midalix.grading_test_teaching.model.WhiteSdkRoomInfo;
import com.midalix.grading_test_teaching.ui.adapter.WhiteBoardListAdapter;
import com.midalix.grading_test_teaching.ui.fragmnet.PlayMetronomeFragment;
import com.midalix.grading_test_teaching.ui.fragmnet.ShareScreenFragment;
import com.midalix.grading_test_teaching.ui.fragmnet.TopOperateControlFragment;
import com.midalix.grading_test_teaching.ui.fragmnet.VideoListFragment;
import com.midalix.grading_test_teaching.ui.fragmnet.VideoViewManager;
import com.midalix.grading_test_teaching.utils.RTCAudioManager;
import com.midalix.grading_test_teaching.viewmodel.ClassViewModel;
import com.valvinix.colexiu.manager.ActivityManager;
import com.valvinix.colexiu.util.DensityUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are looked up in onInitView before initClassViewModel runs, because showTopFragment and
 * the click listener it sets need the top bar container and clLive.
 */
public class LiveActivity extends BaseActivity {
    /**
     * Key for the serializable LoginResult; without it the screen finishes at once.
     */
    public static final String EXTRA_LOGIN_RESULT = "extra_login_result";
    /**
     * Boolean extra read with a default of true; in the refresh path true sets the user's camera
     * flag to false.
     */
    public static final String EXTRA_CLOSE_CAMERA = "extra_open_camera";
    /**
     * Milliseconds a toast stays up when no duration or 0 is given; also the gap between the two
     * toasts a listener sees when alone in the room.
     */
    private static final long TOAST_DEFAULT_DURATION = 3000;

    private String roomId;
    private LoginResult loginResult;
    private UserInfo userInfo;
    private ClassViewModel classViewModel;
    private Handler handler;
    private Intent intent;
    private TopOperateControlFragment topOperateControlFragment;
    private ConstraintLayout clLive;
    private TextView tvTime;
    private boolean isTeacher;
    private FrameLayout topOperateControlFragmentViewLayout;
    private FrameLayout shareScreenFragmentViewLayout;
    private FrameLayout videoListFragmentViewLayout;
    private FrameLayout memberListFragmentLayout;
    private FrameLayout conversationFragmentLayout;
    private FrameLayout playMetronomeFragmentLayout;
    private FrameLayout topRightOperateControlFragmentLayout;
    ImageView ivWhiteBoardSwitch;
    ListView lvList;
    private WhiteBoardListAdapter adapter;
    private WhiteSdkRoomInfo whiteSdkRoomInfo;

    private VideoListFragment videoListFragment;

    /**
     * Delay in ms (5000) before the shown top bar slides away again.
     */
    private int topFragmentHideDelayMillis = 5 * 1000;
    private LeaveRoom leaveRoom;
    AlphaAnimation alphaAnimation = null;
    private boolean isPlayMetronome = false;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        // Registers with the shared activity list; onDestroy removes it again.
        ActivityManager.getInstance().addActivity(this);
        IntentFilter filter = new IntentFilter();
        // Senders must broadcast exactly this action string for LeaveRoom to receive it. It is not
        // exported, so only this app can send it.
        filter.addAction("colexiuLiveAcivityLeaveRoom");
        leaveRoom = new LeaveRoom();
        // From API 33 the exported flag must be given explicitly, so the newer registerReceiver
        // overload is used only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(leaveRoom, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(leaveRoom, filter);
        }

        topOperateControlFragmentViewLayout = findViewById(R.id.top_operate_control_fragment);
        shareScreenFragmentViewLayout = findViewById(R.id.share_screen_fragment);
        videoListFragmentViewLayout = findViewById(R.id.video_list_fragment);
        memberListFragmentLayout = findViewById(R.id.member_list_fragment);
        conversationFragmentLayout = findViewById(R.id.conversation_fragment);
        playMetronomeFragmentLayout = findViewById(R.id.play_metronome_fragment);
        topRightOperateControlFragmentLayout = findViewById(R.id.top_right_operate_control_fragment);
        toastTv = findViewById(R.id.toastTv);
        lvList = findViewById(R.id.lv_list);
        ivWhiteBoardSwitch = findViewById(R.id.iv_white_board_switch);
        // Fade animations for toastTv; the dismiss animation's end sets the view GONE, which is
        // what lets the next showToast display directly instead of queueing.
        toastShowAnim = AnimationUtils.loadAnimation(LiveActivity.this, R.anim.alpha_show);
        toastDismissAnim = AnimationUtils.loadAnimation(LiveActivity.this, R.anim.alpha_dismiss);
        toastDismissAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toastTv != null) {
                    toastTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        ivWhiteBoardSwitch.setVisibility(View.GONE);
        lvList.setVisibility(View.GONE);
        clLive = findViewById(R.id.cl_live);
        tvTime = findViewById(R.id.tv_time);

        // All four fragments are added in one transaction; only the top control and share screen
        // ones are kept in variables for the listeners below.
        topOperateControlFragment = new TopOperateControlFragment();
        final ShareScreenFragment shareScreenFragment = new ShareScreenFragment();
        videoListFragment = new VideoListFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.top_operate_control_fragment, topOperateControlFragment)
                .add(R.id.share_screen_fragment, shareScreenFragment)
                .add(R.id.video_list_fragment, videoListFragment)
                .add(R.id.play_metronome_fragment, new PlayMetronomeFragment())
                .commit();

        // Posting waits until layout has run, so the measured height is real. In landscape the
        // width becomes height × 4/3 plus 15 dp; a 600 px tall panel gets about 800 px plus 15 dp.
        // A height of 0 leaves the width unchanged.
        shareScreenFragmentViewLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isScreenOrientationPortrait()) {
                    int height = shareScreenFragmentViewLayout.getMeasuredHeight();
                    ViewGroup.LayoutParams layoutParams = shareScreenFragmentViewLayout.getLayoutParams();
                    if (height > 0) {
                        layoutParams.width = (int) (height * 1.3333333333333333 + DensityUtil.dp2px(getApplicationContext(), 15.0F));
                        shareScreenFragmentViewLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        });

        // onRefresh re-runs setup with a new intent (the line-switch path); cameraChange makes the
        // share-screen fragment update its video.
        topOperateControlFragment.setTopOperateControlCheckListener(new TopOperateControlFragment.TopOperateControlListener() {
            @Override
            public void onRefresh(Intent intent) {
                initClassViewModel(intent);
            }

            @Override
            public void cameraChange() {
                if (shareScreenFragment != null) {
                    shareScreenFragment.setShareVideo();
                }
            }
        });
        // Tapping a video tile brings the top bar back and restarts its hide countdown.
        videoListFragment.setOnVideoViewItemClickListener(new VideoListFragment.OnVideoViewItemClickListener() {
            @Override
            public void onItemClick(ClassMember member) {
                showTopFragment(topFragmentHideDelayMillis);
            }
        });
        initClassViewModel();
    }

    /**
     * First-time setup from the activity's own intent; with no intent or no LoginResult the screen
     * finishes and nothing below runs, so handler and classViewModel stay null.
     */
    public void initClassViewModel() {
        intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        loginResult = (LoginResult) intent.getSerializableExtra(EXTRA_LOGIN_RESULT);
        intent.getBooleanExtra(EXTRA_CLOSE_CAMERA, true);
        if (loginResult == null) {
            finish();
            return;
        }

        userInfo = loginResult.getUserInfo();

        // The handler must exist before showTopFragment below, which posts to it.
        handler = new Handler();

        // The whiteboard room info is built once here and reused by the refresh overload.
        whiteSdkRoomInfo = new WhiteSdkRoomInfo();
        whiteSdkRoomInfo.setUuid(loginResult.getWhiteBoradUuid());
        whiteSdkRoomInfo.setRoomToken(loginResult.getWhiteBoradRoomToken());

        // The factory passes the login data, application and whiteboard info into the
        // activity-scoped view model.
        classViewModel = ViewModelProviders.of(this, new ClassViewModel.Factory(loginResult, getApplication(), whiteSdkRoomInfo)).get(ClassViewModel.class);
        observeModel();
        enableKeyboardStateListener(true);
        showTopFragment(topFragmentHideDelayMillis);
        // Any tap on the live area shows the top bar or resets its countdown.
        clLive.setOnClickListener(v -> {
            showTopFragment(topFragmentHideDelayMillis);
        });
    }

    /**
     * Refresh path: requires the first initClassViewModel to have set classViewModel and
     * whiteSdkRoomInfo. It swaps in the new intent's LoginResult, clears the current view model
     * and refreshes it in place, so the observers from observeModel stay attached.
     */
    public void initClassViewModel(Intent intent) {
        this.intent = intent;
        if (intent == null) {
            finish();
            return;
        }
        loginResult = (LoginResult) intent.getSerializableExtra(EXTRA_LOGIN_RESULT);
        final boolean closeCamera = intent.getBooleanExtra(EXTRA_CLOSE_CAMERA, true);
        if (loginResult == null) {
            finish();
            return;
        }
        // closeCamera true turns the camera flag off, false turns it on.
        if (loginResult.getUserInfo() != null) {
            loginResult.getUserInfo().setCamera(!closeCamera);
        }
        classViewModel.onCleared();
        classViewModel.refreshClassViewModel(loginResult, getApplication(), whiteSdkRoomInfo);
        showToast("线路切换成功");
    }

    /**
     * Every observer is bound to this activity's lifecycle, so callbacks stop once it is
     * destroyed.
     */
    private void observeModel() {
        // The cached room id is later used to quit the RTC room and to clear unread messages.
        classViewModel.getRoomId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                roomId = s;
            }
        });

        classViewModel.getDeviceChangeToast().observe(this, new Observer<DeviceChangeToast>() {
            @Override
            public void onChanged(DeviceChangeToast deviceChangeToast) {//是否有设备断开链接
                if (deviceChangeToast.userId.equals(classViewModel.getUserInfo().getValue().getUserId()) && !deviceChangeToast.senderUserId.equals(deviceChangeToast.userId)) {
                    Role role = classViewModel.getUserInfo().getValue().getRole();
                    if (role == Role.MainTeacher) {
                    }
                }
            }
        });
        // The exam's remaining time, "HH:mm:ss"; it blinks in the last five minutes.
        classViewModel.getPassedTime().observe(this, new Observer<PassedTime>() {
            @Override
            public void onChanged(PassedTime passedTime) {
                // The text is replaced on every tick before its visibility is decided.
                tvTime.setText(passedTime.getPassedTime());
                // One tick a second: while blinking, each tick flips it between shown and hidden.
                tvTime.setVisibility(passedTime.isTwinkle() && tvTime.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });
        classViewModel.getAddClassMember().observe(this, new Observer<ClassMember>() {
            @Override
            public void onChanged(ClassMember classMember) {
            }
        });

        classViewModel.getRemoveClassMember().observe(this, new Observer<ClassMember>() {
            @Override
            public void onChanged(ClassMember classMember) {
            }
        });

        // The value is a comma-separated id list. Each member's input stream is disabled if its id
        // appears in the list and enabled otherwise; for "u1,u3" with members u1, u2, u3, only u2
        // stays enabled. A null or empty value enables everyone. The member list must already be
        // set.
        classViewModel.getShieldUserId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String shieldUserIds) {
                List<ClassMember> classMemberList = classViewModel.getMemberList().getValue();
                if (!TextUtils.isEmpty(shieldUserIds)) {
                    String[] userIds = shieldUserIds.split(",");
                    for (ClassMember classMember : classMemberList) {
                        // shielded users get their streams disabled
                        boolean isEnable = true;
                        for (String userId : userIds) {
                            if (userId.equals(classMember.getUserId())) {
                                isEnable = false;
                                break;
                            }
                        }
                        classViewModel.enableRTCAVInputStream(classMember.getUserId(), isEnable);
                    }
                } else {
                    for (ClassMember classMember : classMemberList) {
                        classViewModel.enableRTCAVInputStream(classMember.getUserId(), true);
                    }
                }
            }
        });
    }

    /**
     * Shows only when the member list holds exactly one entry. A listener first gets the role tip,
     * and the alone-in-room tip is posted 3000 ms later so the two do not overlap.
     */
    private void showFirstMemberToast() {
        List<ClassMember> list = classViewModel.getMemberList().getValue();
        if (list != null && list.size() == 1) {
            if (classViewModel.getUserInfo().getValue().getRole() == Role.LISTENER) {
                showToast(R.string.toast_tips_role_is_listener);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.toast_only_self_in_room);
                    }
                }, TOAST_DEFAULT_DURATION);
            } else {
                showToast(R.string.toast_only_self_in_room);
            }
        }
    }

    /**
     * The pending toggle task; it is reset to null after a hide finishes, so the next show builds
     * a fresh one.
     */
    private Runnable runnableVisibilityTopFragment;

    /**
     * If the bar is visible, the hide is pushed back by the delay. Otherwise a toggle task is
     * built and posted at once: shown from GONE, it slides down in 100 ms and reposts itself to
     * hide later; the next run slides it up and sets it GONE. Tapping at 0 s and again at 3 s
     * makes it hide at 8 s.
     */
    private void showTopFragment(int topFragmentHideDelayMillis) {
        if (topOperateControlFragmentViewLayout.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(runnableVisibilityTopFragment);
            handler.postDelayed(runnableVisibilityTopFragment, topFragmentHideDelayMillis);
        } else {
            runnableVisibilityTopFragment = new Runnable() {
                @Override
                public void run() {
                    if ((topOperateControlFragmentViewLayout != null) && (topOperateControlFragmentViewLayout.getVisibility() == View.VISIBLE)) {
                        // Moves from its own position to one full height above it, so the bar
                        // slides out upward.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, -1);
                        animation.setDuration(100);
                        topOperateControlFragmentViewLayout.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                topOperateControlFragmentViewLayout.setVisibility(View.GONE);
                                runnableVisibilityTopFragment = null;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    } else if ((topOperateControlFragmentViewLayout != null) && (topOperateControlFragmentViewLayout.getVisibility() == View.GONE)) {
                        // The reverse slide from one height above; the view is made visible right
                        // away so the slide is seen.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                                Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(100);
                        topOperateControlFragmentViewLayout.startAnimation(animation);
                        topOperateControlFragmentViewLayout.setVisibility(View.VISIBLE);
                        handler.postDelayed(runnableVisibilityTopFragment, topFragmentHideDelayMillis);
                    }
                }
            };
            handler.postDelayed(runnableVisibilityTopFragment, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Used by the share-screen sizing, which runs only when this is false.
     */
    public boolean isScreenOrientationPortrait() {
        return this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private TextView toastTv;
    /**
     * Messages waiting while a toast is on screen, shown oldest first.
     */
    List<String> toastList = new ArrayList<>();

    /**
     * A missing toast view or an empty message drops the whole queue. While a toast is visible the
     * message is queued and the dismiss task is posted for one second later, which cuts the
     * current toast short and starts draining the queue.
     */
    public void showToast(String message, long duration) {
        if (toastTv == null || TextUtils.isEmpty(message)) {
            toastList.clear();
            return;
        }
        if (toastTv.getVisibility() == View.VISIBLE) {
            toastList.add(message);
            handler.postDelayed(toastDismissRunnable, 1000);
        } else {
            toastTvShow(message, duration);
        }
    }

    private Animation toastShowAnim;
    private Animation toastDismissAnim;

    /**
     * Cancelling pending dismiss tasks first stops an earlier toast's timer from hiding this one
     * early; a duration of 0 falls back to 3000 ms.
     */
    private void toastTvShow(String message, long duration) {
        toastTv.setText(message);
        toastShowAnim.reset();
        toastDismissAnim.reset();
        handler.removeCallbacks(toastDismissRunnable);
        toastTv.setVisibility(View.VISIBLE);
        toastTv.startAnimation(toastShowAnim);
        if (duration == 0) {
            duration = TOAST_DEFAULT_DURATION;
        }
        handler.postDelayed(toastDismissRunnable, duration);
    }

    /**
     * Starts the fade-out, then shows the queue's head for 1000 ms and removes it. Because
     * toastTvShow keeps the view visible, later showToast calls keep queueing until the queue is
     * empty and the fade ends.
     */
    private Runnable toastDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (toastTv == null) {
                return;
            }
            toastTv.startAnimation(toastDismissAnim);
            if (toastList != null && toastList.size() > 0) {
                toastTvShow(toastList.get(0), 1000);
                toastList.remove(0);
            }
        }
    };

    /**
     * These overloads pass the 3000 ms default or resolve a string resource, then reach the same
     * queueing logic.
     */
    public void showToast(String message) {
        showToast(message, TOAST_DEFAULT_DURATION);
    }

    public void showToast(int res, long duration) {
        showToast(getString(res), duration);
    }

    public void showToast(int res) {
        showToast(res, TOAST_DEFAULT_DURATION);
    }

    /**
     * Coming back within three minutes cancels the leave timer that onStop started.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (onStopHandler != null && onStopRunnable != null) {
            onStopHandler.removeCallbacks(onStopRunnable);
            onStopHandler = null;
            onStopRunnable = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            onStopHandler = new Handler();
            onStopRunnable = new Runnable() {
                @Override
                public void run() {
                    if (classViewModel != null) {
                        VideoViewManager.getInstance().clear();
                        classViewModel.leaveRoom(classViewModel.getRegistrationId().getValue());
                        classViewModel.quitRtcRoom(roomId);
                        finish();
                    }
                }
            };
            onStopHandler.postDelayed(onStopRunnable, 1000 * 60 * 3);
        } catch (Exception e) {

        }

    }

    Handler onStopHandler = null;
    Runnable onStopRunnable = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (onStopHandler != null && onStopRunnable != null) {
                onStopHandler.removeCallbacks(onStopRunnable);
                onStopHandler = null;
                onStopRunnable = null;
            }
            VideoViewManager.getInstance().clear();
            ActivityManager.getInstance().removeActivity(this);
            // 清除未读消息数
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, roomId, null);
            RTCAudioManager.setDefaultAudioMode(getApplicationContext());
            unregisterReceiver(leaveRoom);
            RongRTCAudioMixer.getInstance().stop();
        } catch (Exception e) {

        }

    }

    /**
     * Overridden without calling super, so the Back key does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Inner class so it can reach classViewModel and roomId; it runs the same leave sequence as
     * the onStop timer, without that timer's null check on classViewModel.
     */
    class LeaveRoom extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            VideoViewManager.getInstance().clear();
            classViewModel.leaveRoom(classViewModel.getRegistrationId().getValue());
            classViewModel.quitRtcRoom(roomId);
            finish();
        }
    }
}
