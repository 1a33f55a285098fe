/*
 * Drives the exam room's top control bar: it builds two rows of operate items from the LeftOperate
 * and RightOperate enums and their resource arrays, then routes clicks and checkbox toggles to the
 * shared ClassViewModel, the audio managers and confirmation dialogs. User info from the view
 * model is mirrored back onto the checkboxes. Headset plug events reroute system audio and lock
 * the speaker toggle. RTC status reports feed a ten-sample packet-loss window, which picks the
 * signal icon and starts or stops a repeating poor-connection toast timer. Leaving runs the view
 * model's leaveRoom and then quitRtcRoom, while a line switch logs in again and hands the result
 * to the TopOperateControlListener.
 */
package com.midalix.grading_test_teaching.ui.fragmnet;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.engine.report.StatusBean;
import cn.rongcloud.rtc.engine.report.StatusReport;
import cn.rongcloud.rtc.events.RongRTCStatusReportListener;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;

import com.alibaba.android.arouter.launcher.ARouter;
import com.midalix.grading_test_teaching.R;
import com.midalix.grading_test_teaching.audioManager.AppRTCAudioManager;
import com.midalix.grading_test_teaching.audioManager.BluetoothUtil;
import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.common.ShowToastObserver;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.model.RequestState;
import com.midalix.grading_test_teaching.model.Role;
import com.midalix.grading_test_teaching.model.UserInfo;
import com.midalix.grading_test_teaching.permission.ClassPermission;
import com.midalix.grading_test_teaching.repository.UserRepository;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.ui.BaseFragment;
import com.midalix.grading_test_teaching.ui.LiveActivity;
import com.midalix.grading_test_teaching.utils.HeadsetPlugReceiver;
import com.midalix.grading_test_teaching.viewmodel.ClassViewModel;
import com.midalix.grading_test_teaching.widget.OnOperateItemListener;
import com.midalix.grading_test_teaching.widget.OperateButtonGroupView;
import com.midalix.grading_test_teaching.widget.OperateItem;
import com.valvinix.colexiu.util.DailogUtil;
import com.valvinix.colexiu.util.DensityUtil;
import com.calvafen.common_base.util.LOG;
import com.valvinix.colexiu.widget.BaseDialog;
import com.valvinix.colexiu.widget.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考场顶部操作栏：切换线路、翻转摄像头、麦克风、摄像头、扬声器、音乐模式、退出考场，以及网络信号显示
 */

public class TopOperateControlFragment extends BaseFragment implements HeadsetPlugReceiver.OnHeadsetPlugListener, RongRTCStatusReportListener {

    /**
     * Obtained through ViewModelProviders.of(getActivity()), so it is scoped to the host activity
     * and holds the same room, user and member data that other parts of that activity use.
     */
    private ClassViewModel classViewModel;

    /**
     * 当前课堂网络信号状态
     */

    ImageView ivNetworkSignalStrength;
    TextView tvTime;
    TextView tvSpeechHint;
    OperateButtonGroupView leftOperateView;
    OperateButtonGroupView rightOperateView;



    /**
     * Last room id emitted by the view model. It stays null until the first emission, and the
     * dialogs read it only when a button is clicked, not when they open.
     */
    private String roomId;

    /**
     * 当前用户信息
     */
    private UserInfo userInfoValue;

    AlphaAnimation alphaAnimation = null;
    private boolean isFinish = true;
    /**
     * Set by onToggleSpeaker before the audio manager is called, so it records the requested mute
     * state even if that call throws.
     */
    private boolean muteSpeaker = false;
    /**
     * Lock for the line switch. It is cleared when the refresh dialog opens and set back either at
     * once on cancel or two seconds after allowRefresh() runs during the leave, quit and re-login
     * chain.
     */
    private boolean allowRefresh = true;
    private AppRTCAudioManager audioManager;
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Chooses the prompt wording in showMetronomeDialog and is updated by setMetronome.
     */
    private boolean isPlayMetronome = false;
    private boolean isHasMessageButton = false;
    /**
     * Receives the new login intent after a line switch and is set through
     * setTopOperateControlCheckListener.
     */
    private TopOperateControlListener listener;

    /**
     * Indexed by RightOperate values, so it needs one entry per constant in enum order.
     */
    private int[] rightBtnBgResIds = new int[]{R.drawable.fragment_top_operate_hangup_selector};
    /**
     * Indexed by LeftOperate values 0 to 5. Reordering the enum without this array, or the
     * reverse, gives buttons the wrong drawable.
     */
    private int[] leftBtnBgResIds = new int[]{R.drawable.fragment_top_operate_refresh_selector, R.drawable.fragment_top_operate_camera_change_selector, R.drawable.fragment_top_operate_mic_selector, R.drawable.fragment_top_operate_camera_selector, R.drawable.fragment_top_operate_sound_selector, R.drawable.fragment_top_operate_music_mode_selector};
    private int[] rightBtnTextResIds = new int[]{R.string.live_operate_hangup};
    /**
     * Text ids follow the same LeftOperate order as leftBtnBgResIds.
     */
    private int[] leftBtnTextResIds = new int[]{R.string.live_operate_refresh, R.string.live_operate_camera_change, R.string.live_operate_mic, R.string.live_operate_camera, R.string.live_operate_sound, R.string.live_operate_music_mode};

    /**
     * 丢包率之和
     */
    private int lossRateSum = 0;
    /**
     * 用于存储上传的网络status
     */
    private List<Integer> statusReportList = new ArrayList<>();

    /**
     * 网络能力检查
     */
    private Timer networkObserverTimer = null;
    /**
     * Repeat interval of the poor-connection toast in milliseconds. A value of 5000 gives one
     * toast about every five seconds while the timer runs.
     */
    private int timerPeriod = 5000;
    private boolean playSound = true;

    /**
     * Layout resource for this fragment. It must provide every view id that onInitView looks up.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_top_operate_control;
    }

    /**
     * Binds the views and builds both button rows. setViewStatus, setBanedSound and
     * onNotifyHeadsetState later fetch checkboxes from leftOperateView by enum value, so those
     * items must exist first.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {


        ivNetworkSignalStrength = findView(R.id.iv_network_signal_strength);

        tvTime = findView(R.id.tv_time);
        tvSpeechHint = findView(R.id.tv_speech_hint);

        leftOperateView = findView(R.id.left_operate_view);
        rightOperateView = findView(R.id.right_operate_view);

        initRightOperateItem();
        initLeftOperateItem();

    }


    /**
     * Wires the fragment to the activity-scoped view model. It registers for RTC status reports if
     * a room already exists, then observes room id, user info, kick-off and recorded-action
     * events, all bound to this fragment's lifecycle.
     */
    @Override
    protected void onInitViewModel() {

        classViewModel = ViewModelProviders.of(getActivity()).get(ClassViewModel.class);
        RongRTCRoom rongRTCRoom = RtcManager.getInstance().getRTCRoom();
        // With no room yet, no status reports arrive until a line switch registers the listener
        // again in the login callback.
        if (rongRTCRoom != null) {
            rongRTCRoom.registerStatusReportListener(this);
        }

        classViewModel.getRoomId().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String roomId) {
                TopOperateControlFragment.this.roomId = roomId;
            }
        });


        classViewModel.getUserInfo().observe(this, new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                // Null emissions are skipped, so the last known user info and checkbox states stay
                // in place.
                if (userInfo == null) {
                    return;
                }
                TopOperateControlFragment.this.userInfoValue = userInfo;
                setViewStatus(userInfo);
            }
        });

        // A kick-off message is shown in a dialog whose only action closes the activity directly,
        // without calling leaveRoom or quitRtcRoom first.
        classViewModel.getKickedOff().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                // btn_cancel is hidden, and btn_commit, the only visible button, closes the
                // activity.
                DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, false, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, BaseDialog baseDialog) {
                        TextView tvTitle = holder.getView(R.id.tv_title);
                        TextView tvContent = holder.getView(R.id.tv_content);
                        TextView tvCancel = holder.getView(R.id.btn_cancel);
                        TextView tvCommit = holder.getView(R.id.btn_commit);
                        tvTitle.setText("提示！");
                        tvContent.setText(content);
                        tvCommit.setText("退出考场");
                        tvCancel.setVisibility(View.GONE);
                        tvCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });
                    }
                });
            }
        });
        // A recorded-action message offers two ways out: cancel goes through the normal leave
        // path, and commit moves to the recording screen.
        classViewModel.getActionRecorded().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String content) {
                DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, false, new DailogUtil.ShowListener() {
                    @Override
                    public void onShow(ViewHolder holder, BaseDialog baseDialog) {
                        TextView tvTitle = holder.getView(R.id.tv_title);
                        TextView tvContent = holder.getView(R.id.tv_content);
                        TextView tvCancel = holder.getView(R.id.btn_cancel);
                        TextView tvCommit = holder.getView(R.id.btn_commit);
                        tvTitle.setText("提示！");
                        tvContent.setText(content);
                        tvCancel.setText("取消");
                        tvCommit.setText("去录播");
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 取消则离开考场
                                leaveRoom(roomId);
                            }
                        });
                        tvCommit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Navigates by route path with the registration id passed as
                                // examRegistrationId. The activity is finished right after,
                                // without leaveRoom or quitRtcRoom being called.
                                ARouter.getInstance().build("/grading_test_teaching/RecordingVideoActivity").withString("examRegistrationId", classViewModel.getRegistrationId().getValue()).navigation();
                                getActivity().finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 初始化左边的的一些功能按钮
     */
    private void initLeftOperateItem() {
        List<OperateItem> datas = new ArrayList<>();
        // Every item is a 24dp square with 10dp of left spacing. DensityUtil.dp2px converts both
        // sizes to pixels for the current screen.
        int wh = DensityUtil.dp2px(getContext(), 24);
        int left = DensityUtil.dp2px(getContext(), 10);
        for (LeftOperate operate : LeftOperate.values()) {
            OperateItem operateItem = new OperateItem();
            operateItem.id = operate.getValue();
            operateItem.width = wh;
            operateItem.height = wh;
            // The background index is the enum value, so leftBtnBgResIds must list drawables in
            // the same order as LeftOperate. The item id is also the enum value, and that is how
            // clicks map back in getType.
            operateItem.bgResId = leftBtnBgResIds[operate.getValue()];
            operateItem.textResId = leftBtnTextResIds[operate.getValue()];
            operateItem.left = left;
            // The four toggles are checkboxes, so their on or off state lives in the widget.
            // REFRESH and CAMERA_CHANGE are plain buttons handled in onItemClicked.
            if (operate == LeftOperate.MIC || operate == LeftOperate.CAMERA || operate == LeftOperate.BANED_SOUND || operate == LeftOperate.MUSIC_MODE) {
                operateItem.type = OperateItem.Type.CHECKBOX;
            } else {
                operateItem.type = OperateItem.Type.BUTTON;
            }
            datas.add(operateItem);
        }
        leftOperateView.initView(datas, new OnOperateItemListener() {

            @Override
            public void onItemClicked(View view, OperateItem item) {
                // getType maps an unknown id to BANED_SOUND, which neither branch of this switch
                // handles, so such a click does nothing.
                LeftOperate operate = LeftOperate.getType(item.id);

                switch (operate) {
                    case REFRESH:
                        // Only one line switch can run at a time. A second tap while the flag is
                        // cleared only shows a toast.
                        if (allowRefresh) {
                            allowRefresh = false;
                            showRefreshDialog();
                        } else {
                            showToast("线路切换中，请稍后");
                        }
                        break;
                    case CAMERA_CHANGE:
                        // Both camera switch callbacks are empty, so neither success nor error
                        // changes anything in this bar.
                        classViewModel.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {

                            @Override
                            public void onCameraSwitchDone(boolean isFrontCamera) {

                            }

                            @Override
                            public void onCameraSwitchError(String s) {

                            }

                        });
                        break;
                }
            }

            @Override
            public void onCheckedChanged(View v, OperateItem item, boolean isChecked) {
                // isPressed() lets only real taps through. The programmatic setChecked calls in
                // setViewStatus, setBanedSound and the dialogs also fire this callback, and
                // without the check they would act as user input.
                if (v.isPressed()) {
                    LeftOperate operate = LeftOperate.getType(item.id);
                    // The view id equals the enum value, so this fetches the tapped item's own
                    // checkbox.
                    final CheckBox checkBox = leftOperateView.getView(operate.getValue());
                    switch (operate) {
                        case MIC:
                            // A checked box means the mic is off, matching setViewStatus, which
                            // checks it for !isMicrophone(). The tap is reverted at once.
                            // Unchecking (turning the mic on) syncs enable=true immediately, while
                            // checking goes through the confirmation dialog. Within this class the
                            // box changes again only when setViewStatus receives new user info.
                            checkBox.setChecked(!isChecked);
                            if (!isChecked) {
                                deviceSyncMic(roomId, !isChecked);
                            } else {
                                showMicDialog(isChecked, checkBox);
                            }
                            break;
                        case CAMERA:
                            // Same pattern as MIC, for the camera: revert the tap, sync
                            // enable=true right away on uncheck, or confirm first before turning
                            // the camera off.
                            checkBox.setChecked(!isChecked);
                            if (!isChecked) {
                                deviceSyncCamera(roomId, !isChecked);
                            } else {
                                showCameraDialog(isChecked, checkBox);

                            }
                            break;
                        case BANED_SOUND:
                            // A checked box disables the RTC speakerphone and passes true to
                            // onToggleSpeaker. Unchecking re-enables the speakerphone and passes
                            // false.
                            RongRTCCapture.getInstance().setEnableSpeakerphone(!isChecked);
                            onToggleSpeaker(isChecked);
                            break;
                        case MUSIC_MODE:
                            // The true flag marks a local change, so the music mode is also synced
                            // to the room. Updates coming from setViewStatus pass false instead.
                            setAudioScenario(isChecked, true);
                            break;
                    }
                }

            }
        });

        // Both items start hidden. setViewStatus makes the speaker item visible for a MainTeacher
        // only.
        leftOperateView.setItemVisibility(LeftOperate.BANED_SOUND.getValue(), View.GONE);
        leftOperateView.setItemVisibility(LeftOperate.MUSIC_MODE.getValue(), View.GONE);
        initAudioManager();
        // Called after the audio manager exists, so a headset already connected at start goes
        // through onNotifyHeadsetState just like a later plug event.
        checkConnectedHeadset();
        RongRTCCapture.getInstance().setEnableSpeakerphone(true);

        // Registered through a static setter on HeadsetPlugReceiver and cleared again in
        // onDestroy.
        HeadsetPlugReceiver.setOnHeadsetPlugListener(this);
        // The receiver for wired plug, Bluetooth ACL connect and headset connection changes is
        // registered only when Bluetooth is supported. Otherwise only the start-up check sees
        // headsets.
        if (BluetoothUtil.isSupportBluetooth()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            headsetPlugReceiver = new HeadsetPlugReceiver();
            getActivity().registerReceiver(headsetPlugReceiver, filter);
        }
    }

    /**
     * Updates the local mic state in the view model first, then syncs the same state to the room
     * given by roomId.
     */
    private void deviceSyncMic(String roomId, boolean enable) {
        classViewModel.setLocalMicEnable(enable);
        if (null != classViewModel) {
            classViewModel.deviceSyncMic(roomId, enable);
        }
    }


    /**
     * Called with isChecked true after the tap was reverted. Cancel sets the box to !isChecked,
     * which leaves it unchecked, and commit syncs the mic with enable=false.
     */
    private void showMicDialog(boolean isChecked, CheckBox checkBox) {
        DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, "提示!", "确定要关闭麦克风吗?", new DailogUtil.OnDialogButtonClickListener() {
            @Override
            public void onCancel(View view) {
                checkBox.setChecked(!isChecked);
            }

            @Override
            public void onCommit(View view) {
                deviceSyncMic(roomId, !isChecked);
            }
        });
    }

    /**
     * Updates the local video state in the view model, then syncs the camera state to the room.
     */
    private void deviceSyncCamera(String roomId, boolean enable) {
        classViewModel.setLocalVideoEnable(enable);
        if (null != classViewModel) {
            classViewModel.deviceSyncCamera(roomId, enable);
        }
    }

    /**
     * The prompt asks to stop the metronome for everyone when isPlayMetronome is set, and to start
     * it otherwise.
     */
    private void showMetronomeDialog(final LeftOperate operate) {
        String title = isPlayMetronome ? "确定要关闭全员的节拍器吗？" : "确定要打开全员的节拍器吗?";
        DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, "提示!", title, new DailogUtil.OnDialogButtonClickListener() {
            @Override
            public void onCancel(View view) {

            }

            @Override
            public void onCommit(View view) {
            }
        });
    }

    /**
     * Mirrors showMicDialog: with isChecked true, commit syncs the camera as disabled and cancel
     * keeps the box unchecked.
     */
    private void showCameraDialog(boolean isChecked, CheckBox checkBox) {
        DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, "提示!", "确定要关闭摄像头吗?", new DailogUtil.OnDialogButtonClickListener() {
            @Override
            public void onCancel(View view) {
                checkBox.setChecked(!isChecked);
            }

            @Override
            public void onCommit(View view) {
                deviceSyncCamera(roomId, !isChecked);
            }
        });
    }

    /**
     * 初始化右边的功能按钮
     */
    private void initRightOperateItem() {
        List<OperateItem> datas = new ArrayList<>();
        int wh = DensityUtil.dp2px(getContext(), 24);
        int left = DensityUtil.dp2px(getContext(), 10);
        // RightOperate has only HANGUP, so this row holds a single plain button.
        for (RightOperate right : RightOperate.values()) {
            OperateItem operateItem = new OperateItem();
            operateItem.id = right.getValue();
            operateItem.bgResId = rightBtnBgResIds[right.getValue()];
            operateItem.textResId = rightBtnTextResIds[right.getValue()];
            operateItem.width = wh;
            operateItem.height = wh;
            operateItem.left = left;
            operateItem.type = OperateItem.Type.BUTTON;
            datas.add(operateItem);
        }
        rightOperateView.initView(datas, new OnOperateItemListener() {
            @Override
            public void onItemClicked(View view, OperateItem item) {
                // Every id resolves to HANGUP, because getType falls back to it.
                RightOperate operate = RightOperate.getType(item.id);

                switch (operate) {
                    case HANGUP:
                        showExitDialog();
                        break;
                }
            }

            @Override
            public void onCheckedChanged(View v, OperateItem item, boolean isChecked) {

            }
        });
    }

    /**
     * The Runnable is the state-change callback given to AppRTCAudioManager and forwards to
     * onAudioManagerChangedState. init() is called right after create, before the manager is used
     * by onToggleSpeaker.
     */
    private void initAudioManager() {
        audioManager = AppRTCAudioManager.create(getActivity(), new Runnable() {
            @Override
            public void run() {
                onAudioManagerChangedState();
            }
        });
        audioManager.init();
    }
    private void checkConnectedHeadset() {
        // A value of -1 means no headset. An A2DP Bluetooth connection is checked first, so when
        // both kinds are connected the type is 0 (Bluetooth).
        int headsetType = -1;
        if (BluetoothUtil.hasBluetoothA2dpConnected()) {
            headsetType = 0;
        } else if (BluetoothUtil.isWiredHeadsetOn(getContext())) {
            headsetType = 1;
        }
        // Only a detected headset triggers onNotifyHeadsetState. With none, the bar keeps its
        // default speaker state.
        if (headsetType != -1) {
            onNotifyHeadsetState(true, headsetType);
        }
    }

    /**
     * type 0 is Bluetooth and type 1 is a wired headset, as checkConnectedHeadset passes them.
     */
    @Override
    public void onNotifyHeadsetState(boolean plugged, int type) {
        // Any exception, such as getActivity() returning null after detach, is printed and logged,
        // and the routing and checkbox stay as they were.
        try {

            // On plug, Bluetooth (type 0) switches the system audio to communication mode, starts
            // SCO and turns the speakerphone off. For either type the speaker box is checked and
            // locked, so it cannot be toggled while a headset is in.
            if (plugged) {
                if (type == 0) {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    audioManager.setSpeakerphoneOn(false);
                }
                setBanedSound(true);
                final CheckBox checkBox = leftOperateView.getView(LeftOperate.BANED_SOUND.getValue());
                checkBox.setEnabled(false);
                checkBox.setClickable(false);
            } else {
                // A wired headset unplugged while Bluetooth A2DP is still connected changes
                // nothing, so Bluetooth routing and the locked box stay as they are.
                if (type == 1 && BluetoothUtil.hasBluetoothA2dpConnected()) {

                } else {
                    AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    // Only a Bluetooth unplug stops SCO and returns to the speakerphone. A wired
                    // unplug only sets communication mode, then unchecks and unlocks the speaker
                    // box.
                    if (type == 0) {
                        audioManager.stopBluetoothSco();
                        audioManager.setBluetoothScoOn(false);
                        audioManager.setSpeakerphoneOn(true);
                    }
                    setBanedSound(false);
                    final CheckBox checkBox = leftOperateView.getView(LeftOperate.BANED_SOUND.getValue());
                    checkBox.setEnabled(true);
                    checkBox.setClickable(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.e(e.getMessage());
        }
    }

    /**
     * 设置  禁用扬声器  静音
     */
    public void setBanedSound(boolean isChecked) {
        // Looks the checkbox up by enum value, so initLeftOperateItem must already have run.
        final CheckBox checkBox = leftOperateView.getView(LeftOperate.BANED_SOUND.getValue());
        checkBox.setChecked(isChecked);
    }

    /**
     * Records the requested state, forwards it to the app audio manager and returns the same flag.
     * An exception, for example from a null manager after onDestroy, is printed and the flag is
     * still returned.
     */
    public boolean onToggleSpeaker(boolean mute) {
        try {
            muteSpeaker = mute;
            audioManager.onToggleSpeaker(mute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mute;
    }






    private void onAudioManagerChangedState() {

    }



    /**
     * 弹出切换线路的确定对话框
     */
    private void showRefreshDialog() {
        // Cancel re-arms the refresh lock at once. Commit starts the leave-and-relogin path, which
        // re-arms it later.
        DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, "提示!", "确认切换线路吗?", new DailogUtil.OnDialogButtonClickListener() {
            @Override
            public void onCancel(View view) {
                allowRefresh = true;
            }

            @Override
            public void onCommit(View view) {
                leaveRoom(roomId, true);
            }
        });
    }

    /**
     * 弹出退出考场对话框
     */
    private void showExitDialog() {

        DailogUtil.showInCenter(getChildFragmentManager(), R.layout.live_common_popu, "提示!", "是否退出考场?", new DailogUtil.OnDialogButtonClickListener() {
            @Override
            public void onCommit(View view) {
                leaveRoom(roomId);
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }

    /**
     * 离开房间，切换线路时重新登录
     */
    public void leaveRoom(String roomId, boolean isRefresh) {
        // This overload is the one used by the refresh dialog, and it shows the switching toast
        // whatever the isRefresh flag is.
        showToast("线路切换中，请稍后");
        VideoViewManager.getInstance().clear();
        if (null != classViewModel) {
            classViewModel.leaveRoom(classViewModel.getRegistrationId().getValue()).observe(this, new ShowToastObserver<RequestState>(getActivity()) {
                @Override
                public void onChanged(RequestState requestState) {
                    super.onChanged(requestState);

                    // Even the LOADING state schedules allowRefresh, which runs two seconds later.
                    if (requestState.getState() == RequestState.State.LOADING) {
                        allowRefresh();
                        return;
                    }
                    // quitRtcRoom starts for any state other than LOADING, so the RTC room is left
                    // whether the exam leave succeeded or not.
                    classViewModel.quitRtcRoom(roomId).observe(TopOperateControlFragment.this, new Observer<RequestState>() {
                        @Override
                        public void onChanged(RequestState requestState) {
                            // With no line switch only the refresh lock is re-armed. For a line
                            // switch, the finished quit, successful or not, leads to a re-login
                            // one second later.
                            if (requestState.getState() == RequestState.State.LOADING) return;
                            if (!isRefresh) {
                                allowRefresh();
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The login uses the registration id and the IM token held
                                        // by the view model. The result goes to the listener with
                                        // the camera on, so setTopOperateControlCheckListener
                                        // must have been called before a line switch.
                                        new UserRepository(getContext()).login(classViewModel.getRegistrationId().getValue(), null, classViewModel.getImToken().getValue(), new ResultCallback<LoginResult>() {
                                            @Override
                                            public void onSuccess(LoginResult loginResult) {
                                                Intent intent = new Intent();
                                                intent.putExtra(LiveActivity.EXTRA_LOGIN_RESULT, loginResult);
                                                intent.putExtra(LiveActivity.EXTRA_CLOSE_CAMERA, false);
                                                // The new RTC room reports the line to this bar too.
                                                RtcManager.getInstance().getRTCRoom().registerStatusReportListener(TopOperateControlFragment.this);
                                                listener.onRefresh(intent);
                                                allowRefresh();
                                            }

                                            @Override
                                            public void onFail(int i) {
                                                // A login failure with a code re-arms the lock after
                                                // the usual two seconds.
                                                allowRefresh();
                                            }

                                            @Override
                                            public void onFail(String s) {

                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        }
                    });

                }
            });

        } else {
            allowRefresh();
        }
    }

    /**
     * Posts the reset on a Handler for the calling thread's looper, 2000 ms later. Each call posts
     * its own delayed reset.
     */
    private void allowRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                allowRefresh = true;
            }
        }, 2000);
    }

    /**
     * Plain exit. It runs the same leave-then-quit chain as the refresh overload, but any quit
     * state, LOADING included, finishes the activity. With a null view model nothing happens.
     */
    public void leaveRoom(String roomId) {
        VideoViewManager.getInstance().clear();
        if (null != classViewModel) {
            classViewModel.leaveRoom(classViewModel.getRegistrationId().getValue()).observe(this, new ShowToastObserver<RequestState>(getActivity()) {
                @Override
                public void onChanged(RequestState requestState) {
                    super.onChanged(requestState);
                    if (requestState.getState() == RequestState.State.LOADING) {
                        return;
                    }
                    classViewModel.quitRtcRoom(roomId).observe(TopOperateControlFragment.this, new Observer<RequestState>() {
                        @Override
                        public void onChanged(RequestState requestState) {
                            getActivity().finish();
                        }
                    });

                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers, the listeners and the network timer are released here. If they were kept,
        // the timer would keep posting toasts to a finished activity.
        HeadsetPlugReceiver.setOnHeadsetPlugListener(null);
        // Null when Bluetooth is unsupported, because the receiver is only registered in that
        // case.
        if (headsetPlugReceiver != null) {
            getActivity().unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        RongRTCRoom rongRTCRoom = RtcManager.getInstance().getRTCRoom();
        if (rongRTCRoom != null) {
            rongRTCRoom.unregisterStatusReportListener(this);
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        if (networkObserverTimer != null) {
            networkObserverTimer.cancel();
            networkObserverTimer = null;
        }

    }

    /**
     * Values serve both as item ids and as indexes into the left resource arrays, so they must
     * stay 0 to 5 with no gaps.
     */
    public enum LeftOperate {
        /**
         * 切换线路
         */
        REFRESH(0),
        /**
         * 翻转摄像头
         */
        CAMERA_CHANGE(1),
        /**
         * 闭麦
         */
        MIC(2),
        /**
         * 关闭摄像头
         */
        CAMERA(3),

        /**
         * 禁用扬声器 静音
         */
        BANED_SOUND(4),
        /**
         * 乐器音乐模式
         */
        MUSIC_MODE(5);

        private int value;

        LeftOperate(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear search over the constants. An id outside 0 to 5 returns BANED_SOUND instead of
         * null, so the callers' switches never receive null.
         */
        public static LeftOperate getType(int value) {
            for (LeftOperate operate : LeftOperate.values()) {
                if (value == operate.getValue()) {
                    return operate;
                }
            }
            return LeftOperate.BANED_SOUND;
        }
    }

    /**
     * Single constant whose value 0 indexes the right resource arrays.
     */
    public enum RightOperate {
        /**
         * 退出考场
         */
        HANGUP(0);


        private int value;

        RightOperate(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Unknown ids fall back to HANGUP.
         */
        public static RightOperate getType(int value) {
            for (RightOperate operate : RightOperate.values()) {
                if (value == operate.getValue()) {
                    return operate;
                }
            }
            return RightOperate.HANGUP;
        }
    }


    /**
     * 根据权限设置相关的操作按钮的可用不可用
     */
    private void setViewStatus(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Only a MainTeacher gets the speaker item shown. For other roles it stays hidden, as
        // initLeftOperateItem left it.
        if (userInfo.getRole() == Role.MainTeacher) {
            leftOperateView.setItemVisibility(LeftOperate.BANED_SOUND.getValue(), View.VISIBLE);
        }

        // Permissions come from the role. Without one, the matching item is disabled, but its
        // checked state is left as it is.
        boolean hasVideoPermission = userInfo.getRole().hasPermission(ClassPermission.VIDEO_CHAT);
        boolean hasAudioPermission = userInfo.getRole().hasPermission(ClassPermission.AUDIO_CHAT);
        if (hasVideoPermission) {
            leftOperateView.setItemEnabled(LeftOperate.CAMERA.getValue(), true);
            CheckBox checkBox = leftOperateView.getView(LeftOperate.CAMERA.getValue());
            // A checked box means the camera is off, so equal values mean the box is out of step.
            // Example: isCamera() true with the box checked flips it to unchecked and enables
            // local video.
            if (checkBox.isChecked() == userInfo.isCamera()) {
                checkBox.setChecked(!userInfo.isCamera());
                classViewModel.setLocalVideoEnable(userInfo.isCamera());
            }
            leftOperateView.getView(LeftOperate.CAMERA.getValue()).setEnabled(true);
        } else {
            leftOperateView.setItemEnabled(LeftOperate.CAMERA.getValue(), false);

        }
        if (hasAudioPermission) {
            leftOperateView.setItemEnabled(LeftOperate.MIC.getValue(), true);

            CheckBox checkBox = leftOperateView.getView(LeftOperate.MIC.getValue());
            // Same rule as the camera: isMicrophone() false with an unchecked box checks it and
            // disables the local mic.
            if (checkBox.isChecked() == userInfo.isMicrophone()) {
                checkBox.setChecked(!userInfo.isMicrophone());
                classViewModel.setLocalMicEnable(userInfo.isMicrophone());
            }
        } else {
            leftOperateView.setItemEnabled(LeftOperate.MIC.getValue(), false);

        }
        // Music mode uses the direct mapping, where checked means on. It is updated even while the
        // item is hidden, and it passes isLocal false so the change is not sent back to the room.
        CheckBox musicBox = leftOperateView.getView(LeftOperate.MUSIC_MODE.getValue());
        if (musicBox.isChecked() != userInfo.isMusicMode()) {
            musicBox.setChecked(userInfo.isMusicMode());
            setAudioScenario(userInfo.isMusicMode(), false);
        }
    }

    /**
     * Always applies the scenario to the local RTC engine. Only a user toggle (isLocal true) also
     * syncs it to the room with the current roomId.
     */
    private void setAudioScenario(boolean musicMode, boolean isLocal) {
        RtcManager.getInstance().setAudioScenario(musicMode);
        //本地操作时才同步到房间
        if (isLocal) {
            if (classViewModel != null) {
                classViewModel.deviceSyncMusicMode(roomId, musicMode);
            }
        }
    }

    @Override
    public void onAudioInputLevel(String s) {

    }

    @Override
    public void onAudioReceivedLevel(HashMap<String, String> hashMap) {

    }

    /**
     * Called by the RTC room with each status report. The UI work below is posted with
     * runOnUiThread rather than done directly in this callback.
     */
    @Override
    public void onConnectionStats(StatusReport statusReport) {
        unstableNetworkToast(statusReport);
    }

    /**
     * 根据推流丢包率更新网络状态提示
     */
    private void unstableNetworkToast(StatusReport statusReport) {
        // The average is taken over the window as it stood before this report's samples are added,
        // so the icon and the timer lag one report behind. An empty window counts as no loss.
        float lossRate = statusReportList.isEmpty() ? 0 : (float) lossRateSum / statusReportList.size();
        networkObserverTimer(lossRate);
        setNetworkSignalStrength(lossRate);
        // Each video send stream adds one sample, truncated to int, and the window keeps the
        // latest ten across streams and reports. Example: ten samples summing to 180 average 18,
        // which selects the strength2 icon and starts the toast timer.
        for (Map.Entry<String, StatusBean> item : statusReport.statusVideoSends.entrySet()) {
            int packetLostRate = (int) item.getValue().packetLostRate;
            // Evicting the oldest sample before adding keeps lossRateSum equal to the sum of the
            // list.
            if (statusReportList.size() == 10) {//如果list为10，将取出第一个值，并减去
                lossRateSum -= statusReportList.remove(0);
            }
            lossRateSum += packetLostRate;
            statusReportList.add(packetLostRate);
        }
    }

    /**
     * 判断是否需要开启网络状态定时器
     */
    private void networkObserverTimer(float lossRate) {
        // Below 15, any running timer is cancelled. At 15 or more, a timer starts only when none
        // is running and the view model's member list holds more than one member, so a lone user
        // gets no toasts.
        if (lossRate < 15) {
            if (networkObserverTimer != null) {
                networkObserverTimer.cancel();
                networkObserverTimer = null;
            }
        } else {
            //丢包率不低于15%时，定时弹出网络不佳的toast
            if (classViewModel != null) {
                List<ClassMember> classMembers = classViewModel.getMemberList().getValue();
                if (networkObserverTimer == null && classMembers != null && classMembers.size() > 1) {
                    networkObserverTimer = new Timer("NetWorkObserverTimer");
                    // Fires at once and then every timerPeriod ms on the Timer's own thread. The
                    // lossRate captured here stays fixed for the timer's life, so the toast
                    // repeats until a later report averages under 15 and cancels the timer.
                    networkObserverTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            playTipsSound(lossRate);
                        }
                    }, 0, timerPeriod);
                }
            }
        }
    }

    /**
     * Moves to the UI thread because a Toast has to be shown there, and returns early when the
     * fragment has no activity.
     */
    private void playTipsSound(float lossRate) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lossRate >= 15) {
                    LOG.e("loss rate > 15, play Sound !");
                    if (playSound) {
                        playSound = false;
                        final Toast toast = Toast.makeText(activity.getApplicationContext(), "当前通话连接质量不佳", Toast.LENGTH_SHORT);
                        toast.show();
                        playSound = true;
                    }
                }
            }
        });
    }

    /**
     * Maps the average to four icons: 20 or more gives strength1, 15 to 20 strength2, 10 to 15
     * strength3 and 5 to 10 strength4. Below 5 the image is not set, so a drop from 12 to 3 still
     * shows strength3.
     */
    private void setNetworkSignalStrength(float lossRate) {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lossRate >= 20) {
                    ivNetworkSignalStrength.setImageResource(R.drawable.ic_network_signal_strength1);
                } else if (lossRate >= 15) {
                    ivNetworkSignalStrength.setImageResource(R.drawable.ic_network_signal_strength2);
                } else if (lossRate >= 10) {
                    ivNetworkSignalStrength.setImageResource(R.drawable.ic_network_signal_strength3);
                } else if (lossRate >= 5) {
                    ivNetworkSignalStrength.setImageResource(R.drawable.ic_network_signal_strength4);
                }
            }
        });
    }



    /**
     * 设置节拍器播放状态并发送到房间
     */
    public void setMetronome(boolean isPlay, LeftOperate leftOperate) {
        // The state is stored in the view model and in isPlayMetronome, and the background shows
        // stop while playing and play otherwise. It is then sent to the room as an IM message, and
        // all three send callbacks are empty.
        Button button = leftOperateView.getView(leftOperate.getValue());
        classViewModel.setOnMetronomeIsPlay(isPlay);
        isPlayMetronome = isPlay;
        if (isPlayMetronome) {
            button.setBackgroundResource(R.drawable.ic_metronome_stop);
        } else {
            button.setBackgroundResource(R.drawable.ic_metronome_play);
        }
        this.classViewModel.sendImPlayMidiMessage(null, roomId, isPlay, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onFail(int i) {

            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * 是否显示语音提示
     */
    public void speechIsShowHint(boolean isShow) {
        tvSpeechHint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Acts only for a MainTeacher and only on non-teacher members. With a null classMember, every
     * member gets enable. Otherwise the given member gets !enable and the others get enable.
     * Example: students A and B, classMember A, enable false gives B false and A true. A teacher
     * as classMember changes no one.
     */
    private void enableRTCAVInputStream(ClassMember classMember, boolean enable) {
        if (null != this.classViewModel) {
            List<ClassMember> classMemberList = this.classViewModel.getMemberList().getValue();
            if (Role.MainTeacher == userInfoValue.getRole()) {
                for (ClassMember member : classMemberList) {
                    if (member.getRole() != Role.MainTeacher) {
                        if (null == classMember) {
                            classViewModel.enableRTCAVInputStream(member.getUserId(), enable);
                        } else {
                            if (classMember.getRole() != Role.MainTeacher && !classMember.getUserId().equals(member.getUserId())) {
                                classViewModel.enableRTCAVInputStream(member.getUserId(), enable);
                            } else {
                                if (classMember.getRole() != Role.MainTeacher) {
                                    classViewModel.enableRTCAVInputStream(member.getUserId(), !enable);
                                }
                            }
                        }
                    }
                }
            }
        }
    }




    public void setTopOperateControlCheckListener(TopOperateControlListener listener) {
        this.listener = listener;
    }

    /**
     * onRefresh receives an intent that carries the new LoginResult and a camera flag.
     */
    public interface TopOperateControlListener {
        void cameraChange();

        void onRefresh(Intent intent);

    }
}
