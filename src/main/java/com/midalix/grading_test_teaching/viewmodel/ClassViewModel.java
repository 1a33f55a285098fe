/*
 * Holds the live state of one exam room session for the UI: the local user, the member list,
 * stream scheduling events, device states, hand-raise requests and a remaining-time countdown,
 * each exposed as LiveData. The three-argument constructor, reached through the nested Factory,
 * seeds that state from a LoginResult, creates a ClassRepository and registers two listeners on
 * it. Repository callbacks then change the cached objects in place and republish them with
 * postValue. UI actions such as leaving, subscribing to streams or toggling devices go to the
 * repository or the RTC manager, and each call reports progress through its own RequestState
 * LiveData. A java.util.Timer ticks the countdown every second until onCleared cancels it, and
 * refreshClassViewModel can reseed everything and restart that timer.
 */
package com.midalix.grading_test_teaching.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import cn.rongcloud.rtc.RongRTCAudioMixer;
import cn.rongcloud.rtc.core.CameraVideoCapturer;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;

import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.common.StateLiveData;
import com.midalix.grading_test_teaching.im.IMManager;
import com.midalix.grading_test_teaching.model.ApplyForSpeechRequest;
import com.midalix.grading_test_teaching.model.ClassMember;
import com.midalix.grading_test_teaching.model.ClassMemberChangedAction;
import com.midalix.grading_test_teaching.model.DeviceChange;
import com.midalix.grading_test_teaching.model.DeviceChangeToast;
import com.midalix.grading_test_teaching.model.DeviceControlInvite;
import com.midalix.grading_test_teaching.model.DeviceType;
import com.midalix.grading_test_teaching.model.FirstFrameUserInfo;
import com.midalix.grading_test_teaching.model.InsertImageBean;
import com.midalix.grading_test_teaching.model.LoginResult;
import com.midalix.grading_test_teaching.model.MetronomeInfo;
import com.midalix.grading_test_teaching.model.PassedTime;
import com.midalix.grading_test_teaching.model.PlayMidi;
import com.midalix.grading_test_teaching.model.RequestState;
import com.midalix.grading_test_teaching.model.Role;
import com.midalix.grading_test_teaching.model.RoleChangedUser;
import com.midalix.grading_test_teaching.model.ScreenDisplay;
import com.midalix.grading_test_teaching.model.SpeechResult;
import com.midalix.grading_test_teaching.model.StreamResource;
import com.midalix.grading_test_teaching.model.TicketExpired;
import com.midalix.grading_test_teaching.model.UpgradeRoleInvite;
import com.midalix.grading_test_teaching.model.UserInfo;
import com.midalix.grading_test_teaching.model.VideoClassMemberData;
import com.midalix.grading_test_teaching.model.WhiteBoard;
import com.midalix.grading_test_teaching.model.WhiteBoardAction;
import com.midalix.grading_test_teaching.model.WhiteSdkRoomInfo;
import com.midalix.grading_test_teaching.repository.ClassRepository;
import com.midalix.grading_test_teaching.repository.OnClassEventListener;
import com.midalix.grading_test_teaching.repository.OnClassVideoEventListener;
import com.midalix.grading_test_teaching.rtc.RtcManager;
import com.midalix.grading_test_teaching.utils.log.SLog;
import com.calvafen.common_base.util.LOG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Repository and timer callbacks publish with postValue, which may be called from any thread. The
 * setters, constructors and refresh method use setValue, which LiveData only permits on the main
 * thread.
 */
public class ClassViewModel extends ViewModel {
    private static final String TAG = "ClassViewModel";
    /**
     * Formats the countdown Calendar for getPassedTime. Because that Calendar starts from a
     * cleared epoch, its hour, minute and second fields read as the remaining time, so 3725
     * seconds shows as 01:02:05.
     */
    private SimpleDateFormat passTimeDateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * The local user. Handlers below take this value, change it in place and repost it, so they
     * assume a constructor, refreshClassViewModel or setUserInfo set it non-null before any event
     * arrives.
     */
    private MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    /**
     * Receives a device type only when updateDeviceState switches one of the local user's devices
     * off and the stored flag actually changed.
     */
    private MutableLiveData<DeviceType> onDisableDevice = new MutableLiveData<>();
    /**
     * Room ID from the LoginResult; removeAllClassMember and onRoleChanged read it back when
     * quitting the RTC room or saving a role-change message.
     */
    private MutableLiveData<String> roomId = new MutableLiveData<>();
    /**
     * Passed to leaveRoom by removeAllClassMember when the local user is kicked, marked not
     * finished or switched to recording.
     */
    private MutableLiveData<String> registrationId = new MutableLiveData<>();
    private MutableLiveData<String> imToken = new MutableLiveData<>();
    /**
     * Most writers pass this list through sortClassMember, which keeps only main and assistant
     * teachers and gives null for an empty input; setMemberList stores its list unsorted. Handlers
     * change the contained members in place and repost the same list object.
     */
    private MutableLiveData<List<ClassMember>> memberList = new MutableLiveData<>();
    private MutableLiveData<List<WhiteBoard>> whiteBoardList = new MutableLiveData<>();
    private MutableLiveData<ScreenDisplay> display = new MutableLiveData<>();
    /**
     * Hand-raise requests from onApplyForSpeechRequest, with the requester name filled in from the
     * member list when it arrives empty.
     */
    private MutableLiveData<ApplyForSpeechRequest> applyForSpeechRequest = new MutableLiveData<>();
    private MutableLiveData<DeviceControlInvite> deviceControlInvite = new MutableLiveData<>();
    private MutableLiveData<SpeechResult> speechResult = new MutableLiveData<>();
    private MutableLiveData<UpgradeRoleInvite> upgradeRoleInvite = new MutableLiveData<>();
    private MutableLiveData<TicketExpired> ticketExpired = new MutableLiveData<>();
    private MutableLiveData<List<String>> userListUserIds = new MutableLiveData<>();
    private MutableLiveData<ClassMember> assistantRole = new MutableLiveData<>();
    private MutableLiveData<ClassMember> lecturerRole = new MutableLiveData<>();
    private MutableLiveData<List<StreamResource>> initUserVideoList = new MutableLiveData<>();
    private MutableLiveData<StreamResource> addVideoUser = new MutableLiveData<>();
    private MutableLiveData<StreamResource> removeVideoUser = new MutableLiveData<>();
    /**
     * Carries a user-facing message when a KICK or Not_Finish event targets the local user, posted
     * after the leave and quit requests have been started.
     */
    private MutableLiveData<String> kickedOff = new MutableLiveData<>();
    /**
     * Carries a message for an Action_Recorded event aimed at the local user, posted after the
     * same room teardown as a kick.
     */
    private MutableLiveData<String> actionRecorded = new MutableLiveData<>();
    /**
     * Count forwarded from onExistUnReadMessage, without any change.
     */
    private MutableLiveData<Integer> unReadMessage = new MutableLiveData<>();
    /**
     * Each member whose role onRoleChanged updates is posted here; several posts before the main
     * thread runs can collapse into the last one.
     */
    private MutableLiveData<ClassMember> roleChangeUser = new MutableLiveData<>();
    /**
     * True after startRtcChat reports back, whether it succeeded or failed; false only after a
     * successful stopRtcChat.
     */
    private MutableLiveData<Boolean> localUserStartVideoChat = new MutableLiveData<>();
    /**
     * Posted for every device state event, whoever the user is, so the member list UI can refresh
     * its device icons.
     */
    private MutableLiveData<DeviceChange> deviceChange = new MutableLiveData<>();
    /**
     * Toast data describing who changed whose device; no stored state changes with it.
     */
    private MutableLiveData<DeviceChangeToast> deviceChangeToast = new MutableLiveData<>();
    /**
     * Set to true by applySpeechRequestTimer once 30 seconds have passed after a hand-raise
     * request started it.
     */
    private MutableLiveData<Boolean> respondApplySpeechTimeout = new MutableLiveData<>();
    /**
     * 视图一旦在视图树上渲染完毕，会回调该LiveData
     */
    private MutableLiveData<FirstFrameUserInfo> firstFrameDraw = new MutableLiveData<>();
    private MutableLiveData<PlayMidi> playMidiMode = new MutableLiveData<>();
    /**
     * Join events are posted here before the member list is updated, whether or not the member is
     * a duplicate or is later filtered out by sortClassMember.
     */
    private MutableLiveData<ClassMember> addClassMember = new MutableLiveData<>();
    /**
     * Leave events are posted here before the member list is searched, even when the member is not
     * in the list.
     */
    private MutableLiveData<ClassMember> removeClassMember = new MutableLiveData<>();
    /**
     * Receives the registration ID at the start of each leaveRoom call, including the calls made
     * by removeAllClassMember.
     */
    private MutableLiveData<String> leaveRoom = new MutableLiveData<>();

    /**
     * Carries the shield ID string from Shield_UserId events; subscribeResource instead reads the
     * shield list from the local UserInfo.
     */
    private MutableLiveData<String> shieldUserId = new MutableLiveData<>();
    public MutableLiveData<String> getShieldUserId() {
        return shieldUserId;
    }
    private MutableLiveData<WhiteSdkRoomInfo> whiteSdkRoomInfo = new MutableLiveData<>();
    private MutableLiveData<InsertImageBean> uploadFile = new MutableLiveData<>();
    private MutableLiveData<List<ClassMember>> queryNoJoinStu = new MutableLiveData<>();
    /**
     * Metronome settings; sendImPlayMidiMessage reads rate, custom type and volume from it, so a
     * value must be set before that call.
     */
    private MutableLiveData<MetronomeInfo> metronomeInfo = new MutableLiveData<>();
    /**
     * Despite the name, holds the remaining time as a Calendar whose time-of-day fields count down
     * from the login's surplus seconds; each posted value is a separate clone.
     */
    private MutableLiveData<Calendar> passedTime = new MutableLiveData<>();
    /**
     * Background timer that drives the countdown; refreshClassViewModel replaces it and onCleared
     * cancels it.
     */
    private Timer countPassTimeTimer = new Timer();
    /**
     * Plain flag kept for the UI; no code in this class changes it except its setter.
     */
    private boolean onMetronomeIsPlay = false;
    /**
     * Last whiteboard scale stored by setWhiteBoardScale; 0 until it is first set.
     */
    private double zoomScale = 0;
    /**
     * Thirty-second countdown with one-second ticks that does nothing on each tick;
     * onApplyForSpeechRequest starts it and only onFinish signals the timeout.
     */
    private CountDownTimer applySpeechRequestTimer = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            respondApplySpeechTimeout.postValue(true);
        }
    };
    /**
     * 视频流列表是否更新
     * true 没有更新
     * false 更新了
     */
    private volatile boolean isUserListNoUpdate = false;

    public boolean isOnMetronomeIsPlay() {
        return onMetronomeIsPlay;
    }

    public void setOnMetronomeIsPlay(boolean onMetronomeIsPlay) {
        this.onMetronomeIsPlay = onMetronomeIsPlay;
    }

    /**
     * Uses setValue, so it must run on the main thread, unlike the listener callbacks below that
     * post.
     */
    public void setMetronomeInfo(MetronomeInfo metronomeInfo) {
        this.metronomeInfo.setValue(metronomeInfo);
    }
    public MutableLiveData<MetronomeInfo> getMetronomeInfo() {
        return metronomeInfo;
    }

    public MutableLiveData<String> getLeaveRoom() {
        return leaveRoom;
    }

    /**
     * Replaces the local user object that the event handlers later change in place and repost.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo.setValue(userInfo);
    }

    /**
     * Stores the main-screen display; the three-argument subscribeResource compares its user ID
     * with the subscribed user.
     */
    public void setDisplay(ScreenDisplay display){
        this.display.setValue(display);
    }

    public MutableLiveData<List<ClassMember>> getQueryNoJoinStu() {
        return queryNoJoinStu;
    }

    public MutableLiveData<InsertImageBean> getUploadFileUrl(){
        return uploadFile;
    }
    public LiveData<WhiteSdkRoomInfo> getWhiteSdkRoomInfo() {
        return whiteSdkRoomInfo;
    }
    /**
     * 可动态感知的登录用户信息的LiveData
     *
     * @return 可动态感知的登录用户信息的LiveData
     */
    public LiveData<UserInfo> getUserInfo() {
        return userInfo;
    }

    public LiveData<DeviceType> getOnDisableDevice() {
        return onDisableDevice;
    }

    /**
     * 可动态感知的Rtc房间ID的LiveData
     *
     * @return 可动态感知的Rtc房间ID的LiveData
     */
    public LiveData<String> getRoomId() {
        return roomId;
    }

    public LiveData<String> getRegistrationId() {
        return registrationId;
    }

    /**
     * 可动态感知的当前登录用户的imToken的LiveData
     *
     * @return 可动态感知的当前登录用户的imToken的LiveData
     */
    public LiveData<String> getImToken() {
        return imToken;
    }

    /**
     * 获取成员列表
     *
     * @return 可动态感知当前Rtc房间成员列表的LiveData
     */
    public LiveData<List<ClassMember>> getMemberList() {
        return memberList;
    }

    /**
     * Stores the list exactly as given, without the teacher filter and ordering that
     * sortClassMember applies in the constructors and on join.
     */
    public void setMemberList(List<ClassMember> list) {
        this.memberList.setValue(list);
    }

    /**
     * 获取白板
     *
     * @return
     */
    public LiveData<List<WhiteBoard>> getWhiteBoardList() {
        return whiteBoardList;
    }

    /**
     * 获取主讲屏
     *
     * @return
     */

    public LiveData<ScreenDisplay> getDisplay() {
        return display;
    }

    /**
     * 举手申请
     *
     * @return
     */
    public LiveData<ApplyForSpeechRequest> getApplyForSpeechRequest() {
        return applyForSpeechRequest;
    }

    /**
     * 被邀请开启本地设备
     *
     * @return
     */
    public LiveData<DeviceControlInvite> getDeviceControlInvite() {
        return deviceControlInvite;
    }

    /**
     * 回应举手申请结果
     *
     * @return
     */
    public LiveData<SpeechResult> getSpeechResult() {
        return speechResult;
    }

    /**
     * 获得有视频流的用户
     *
     * @return
     */
    public LiveData<List<String>> getVideoListUserIds() {
        return userListUserIds;
    }

    /**
     * 辅导老师视频流
     *
     * @return
     */
    public LiveData<ClassMember> getAssistant() {
        return assistantRole;
    }

    /**
     * 主讲老师视频流
     *
     * @return
     */
    public LiveData<ClassMember> getLecturer() {
        return lecturerRole;
    }

    /**
     * 邀请提升角色
     *
     * @return
     */

    public LiveData<UpgradeRoleInvite> getUpgradeRoleInvite() {
        return upgradeRoleInvite;
    }

    /**
     * 申请举手超时
     *
     * @return
     */
    public LiveData<TicketExpired> getTicketExpired() {
        return ticketExpired;
    }

    /**
     * 获得初始的需要调度的用户列表
     *
     * @return
     */
    public LiveData<List<StreamResource>> getInitVideoList() {
        return initUserVideoList;
    }

    /**
     * 增加需要调度的用户
     *
     * @return
     */
    public LiveData<StreamResource> getVideoAddedUser() {
        return addVideoUser;
    }

    /**
     * 移除需要调度的用户
     *
     * @return
     */
    public LiveData<StreamResource> getVideoRemovedUser() {
        return removeVideoUser;
    }

    public LiveData<String> getKickedOff(){
        return kickedOff;
    }
    public LiveData<String> getActionRecorded(){
        return actionRecorded;
    }

    /**
     * 当用户角色发生变化时回调。
     *
     * @return
     */
    public LiveData<ClassMember> getRoleChangeUser() {
        return roleChangeUser;
    }
    /**
     * 本地用户是否已开始视频会话
     *
     * @return
     */
    public LiveData<Boolean> getLocalUserStartVideoChat() {
        return localUserStartVideoChat;
    }

    public MutableLiveData<PlayMidi> getPlayMidiMode() {
        return playMidiMode;
    }
    /**
     * 将成员列表转换为视频成员数据，主讲老师排在最前
     * @return
     */
    public LiveData<VideoClassMemberData> getVideoMembersList() {
        // Each call builds a new mapped LiveData, so a caller should keep and observe one
        // instance. The mapping copies the list and moves every MainTeacher to the front; with
        // several, the last one seen ends first, so [A, M1, M2] becomes [M2, M1, A]. A null or
        // empty input yields an empty member list.
        return Transformations.map(memberList, new Function<List<ClassMember>, VideoClassMemberData>() {
            @Override
            public VideoClassMemberData apply(List<ClassMember> input) {
                ArrayList<ClassMember> videoMembers = new ArrayList<>();
                // 如果成员列表不是空时
                if (input != null && input.size() > 0) {
                    for (ClassMember each : input) {
                        //如果角色是主老师则将他排在开头
                        if (each.getRole() == Role.MainTeacher) {
                            videoMembers.add(0, each);
                        } else {
                            videoMembers.add(each);
                        }
                    }
                }
                VideoClassMemberData videoClassMemberData = new VideoClassMemberData();
                videoClassMemberData.setMember(videoMembers);
                // The flag is read and then reset, so a value set before an emission applies to
                // that emission only; with two mapped instances observed, only the first to run
                // sees it.
                videoClassMemberData.setNoUpdate(isUserListNoUpdate);
                isUserListNoUpdate = false; // 标识还原
                return videoClassMemberData;
            }
        });
    }


    /**
     * 实时添加成员
     *
     * @return
     */
    public MutableLiveData<ClassMember> getAddClassMember() {
        return addClassMember;
    }

    /**
     * Replaces the LiveData object itself; observers attached to the old instance get no further
     * join events, because addClassMember posts to whatever instance this field holds then.
     */
    public void setAddClassMember(MutableLiveData<ClassMember> addClassMember) {
        this.addClassMember = addClassMember;
    }
    /**
     * 实时移除成员
     *
     * @return
     */
    public MutableLiveData<ClassMember> getRemoveClassMember() {
        return removeClassMember;
    }

    /**
     * Replaces the LiveData object itself, so leave events from removeClassMember go to the new
     * instance from then on.
     */
    public void setRemoveClassMember(MutableLiveData<ClassMember> removeClassMember) {
        this.removeClassMember = removeClassMember;
    }
    /**
     * 设备状态发生变化，用于修改用户列表界面UI
     *
     * @return
     */
    public LiveData<DeviceChange> getDeviceChange() {
        return deviceChange;
    }

    public LiveData<DeviceChangeToast> getDeviceChangeToast(){
        return deviceChangeToast;
    }

    public LiveData<Boolean> getRespondApplySpeechTimeout(){
        return respondApplySpeechTimeout;
    }

    public LiveData<FirstFrameUserInfo> getFirstFrameDraw(){
        return firstFrameDraw;
    }
    public void setWhiteBoardScale(double scale){
        zoomScale = scale;
    }

    public double getZoomScale(){
        return zoomScale;
    }
    /**
     * Assigned only by the three-argument constructor and refreshClassViewModel; the no-argument
     * constructor leaves it null, so the repository-backed methods below need one of those to have
     * run first.
     */
    private ClassRepository classRepository;
    /**
     * Room events from the repository. Each handler publishes with postValue, so it can run off
     * the main thread, but several read current values with getValue, which may not yet show a
     * post still queued for the main thread.
     */
    private OnClassEventListener onClassEventListener = new OnClassEventListener() {
        @Override
        public void onExistUnReadMessage(int count) {
            unReadMessage.postValue(count);
        }
        @Override
        public void onMemberChanged(ClassMemberChangedAction action, final ClassMember member) {
            // JOIN and LEAVE update the member list for any user; KICK, Action_Recorded and
            // Not_Finish act only when the member is the local user, tearing down the room and
            // then posting a message.
            switch (action) {
                case JOIN:
                    addClassMember(member);
                    break;
                case LEAVE:
                    removeClassMember(member);
                    break;
                case KICK:
                    //当前用户被移除时清空成员列表并退出房间
                    if (member.getUserId().equals(getUserInfo().getValue().getUserId())) {
                        removeAllClassMember();
                        kickedOff.postValue("您已完成考试，请耐心等待考试结果。 ");
                    }
                    break;
                case Action_Recorded:
                    // Same teardown as KICK, but reported through actionRecorded so the UI can
                    // react differently.
                    if (member.getUserId().equals(getUserInfo().getValue().getUserId())) {
                        removeAllClassMember();
                        actionRecorded.postValue("当前状态无法正常完成在线直播考试\n主考官建议您录播上传考试视频。");
                    }
                    break;
                case Shield_UserId:
                    // Forwards the member's shield ID string as it is; the member list is not
                    // touched.
                    shieldUserId.postValue(member.getShieldUserId());
                    break;
                case Not_Finish:
                    //当前用户被移除时清空成员列表并退出房间
                    if (member.getUserId().equals(getUserInfo().getValue().getUserId())) {
                        removeAllClassMember();
                        // Reuses kickedOff with a different message, so observers can tell KICK
                        // from Not_Finish only by the text.
                        kickedOff.postValue("当前状态无法正常完成考试，请检查设备及网络状态正常后再次签到考试。");
                    }
                    break;
            }

        }
        @Override
        public void onOpenDeviceInvite(DeviceControlInvite invite) {
            deviceControlInvite.postValue(invite);
        }
        @Override
        public void onDeviceStateChanged(String userId, DeviceType deviceType, boolean state) {
            // Device state for one user: updates the local UserInfo when it is the local user, and
            // posts a DeviceChange in either case.
            updateDeviceState(userId, deviceType, state);
        }
        @Override
        public void onDeviceStateChanged(String fromUserName, String toUserName, DeviceType deviceType, boolean state) {
            // This overload carries both user names and exists only to build a toast; it changes
            // no stored state.
            deviceChangeToast.postValue(new DeviceChangeToast(fromUserName, toUserName, deviceType, state));

        }



        @Override
        public void onPlayMidiMessage(PlayMidi midi) {
            playMidiMode.postValue(midi);
        }

        @Override
        public void onWhiteBoardChanged(WhiteBoardAction action, WhiteBoard whiteBoard) {
        }

        @Override
        public void onWhiteBoardPageChanged(String whiteBoardId, int currentPageIndex, String currentState) {

        }

        @Override
        public void onDisplayChanged(ScreenDisplay screenDisplay) {
        }

        // Fills in each RoleChangedUser's name and applies the new role. When the local user is
        // among them, its UserInfo role is updated and reposted; a matching member also gets the
        // role and goes to roleChangeUser, and its name overwrites the local one. With an empty or
        // null member list nothing happens, including no IM message and no repost.
        @Override
        public void onRoleChanged(List<RoleChangedUser> roleChanged, String sourceUserName) {
            //补全roleChanged的userName字段
            if (roleChanged == null || roleChanged.size() == 0) return;
            List<ClassMember> members = memberList.getValue();
            UserInfo changedRoleUserInfo = userInfo.getValue();
            if (members == null || members.size() == 0) {
            } else {
                for (RoleChangedUser changedUser : roleChanged) {
                    // Requires a non-null local UserInfo; a match here does not skip the member
                    // search below, so the local user can be updated in both places.
                    if (changedRoleUserInfo.getUserId().equals(changedUser.getUserId())) {
                        changedRoleUserInfo.setRole(changedUser.getRole().getValue());
                        userInfo.postValue(changedRoleUserInfo);
                        changedUser.setUserName(changedRoleUserInfo.getUserName());
                    }

                    for (ClassMember each : members) {
                        if (each.getUserId().equals(changedUser.getUserId())) {
                            each.setRole(changedUser.getRole().getValue());
                            roleChangeUser.postValue(each);
                            changedUser.setUserName(each.getUserName());
                            break;
                        }
                    }
                }
                // Saved only after the loop, so the stored role-change entries carry the user
                // names filled in above.
                IMManager.getInstance().saveRoleChangedMessageToSingle(roleChanged, sourceUserName, roomId.getValue());
                // Re-sorting drops anyone whose new role is neither MainTeacher nor
                // AssistantTeacher, so an assistant changed to STUDENT leaves the posted list.
                List<ClassMember> resultList = sortClassMember(members);
                memberList.postValue(resultList);
            }
        }

        @Override
        public void onApplyForSpeechRequest(ApplyForSpeechRequest request) {
            // The 30-second timeout starts before the request is checked, so it runs for a null
            // request as well.
            applySpeechRequestTimer.start();
            // An empty requester name is filled from the member list. The loop does not break, so
            // with duplicate IDs the last match supplies the name; if the list went through
            // sortClassMember, a student requester is not in it and the name stays empty.
            if(request != null && TextUtils.isEmpty(request.getReqUserName())) {
                List<ClassMember> members = memberList.getValue();
                if(members != null) {
                    for(ClassMember each : members) {
                        if(each.getUserId().equals(request.getReqUserId())) {
                            request.setReqUserName(each.getUserName());
                        }
                    }
                }
            }
            applyForSpeechRequest.postValue(request);
        }

        @Override
        public void onTicketExpired(TicketExpired expired) {
            // Requires a non-null local UserInfo; its applying flag is cleared and reposted before
            // the expiry itself is posted.
            UserInfo userInfo = ClassViewModel.this.userInfo.getValue();
            userInfo.setApplySpeeching(false);
            ClassViewModel.this.userInfo.postValue(userInfo);

            ticketExpired.postValue(expired);
        }



        @Override
        public void onRequestSpeechResult(SpeechResult speechResult) {
            // On acceptance the requester, if found in the member list, becomes STUDENT with
            // camera and microphone on and takes the name from the result; the same list object is
            // reposted.
            if(speechResult.isAccept()) { // 同意举手
                List<ClassMember> members = memberList.getValue();
                if(members != null) {
                    for(ClassMember each : members) {
                        if(each.getUserId().equals(speechResult.getReqUserId())) {
                            each.setRole(Role.STUDENT.getValue());
                            each.setCamera(true);
                            each.setMicrophone(true);
                            each.setUserName(speechResult.getReqUserName());
                            memberList.postValue(members);
                            break;
                        }
                    }
                }

                // If the accepted requester is the local user, UserInfo gets the same changes and
                // also has its applying flag cleared.
                UserInfo userInfo = ClassViewModel.this.userInfo.getValue();
                if(userInfo.getUserId().equals(speechResult.getReqUserId())) {
                    userInfo.setRole(Role.STUDENT.getValue());
                    userInfo.setCamera(true);
                    userInfo.setMicrophone(true);
                    userInfo.setUserName(speechResult.getReqUserName());
                    userInfo.setApplySpeeching(false);
                    ClassViewModel.this.userInfo.postValue(userInfo);
                }
            } else { // 拒绝举手
                // On refusal only the local applying flag is cleared, whoever the requester was.
                UserInfo userInfo = ClassViewModel.this.userInfo.getValue();
                userInfo.setApplySpeeching(false);
                ClassViewModel.this.userInfo.postValue(userInfo);
            }
            // The result is posted in both branches, after the state updates above.
            ClassViewModel.this.speechResult.postValue(speechResult);
        }

        @Override
        public void onInviteUpgradeRole(UpgradeRoleInvite invite) {
            upgradeRoleInvite.postValue(invite);
        }
    };
    /**
     * Stream scheduling events from the repository, checked against the member list before they
     * reach the stream LiveData.
     */
    OnClassVideoEventListener onClassVideoEventListener = new OnClassVideoEventListener() {
        @Override
        public void onInitVideoList(List<StreamResource> streamResourceList) {
            SLog.d("ss_rtcuser", "onInitVideoList==>" + streamResourceList);
            List<StreamResource> initVideoUserInfoList = new ArrayList<>();
            List<ClassMember> classMembers = getMemberList().getValue();
            for (StreamResource resource : streamResourceList) {
                if(classMembers != null){
                    for (ClassMember member : classMembers) {
                        if (member.getRole() != Role.STUDENT) {
                            if (resource.userId.equals(member.getUserId())) {
                                initVideoUserInfoList.add(resource);
                            }
                        }
                    }
                }else {
                    initVideoUserInfoList.add(resource);
                }
            }
            if(initVideoUserInfoList.size() > 0){
                initUserVideoList.postValue(initVideoUserInfoList);
            }
        }

        @Override
        public void onAddVideoUser(StreamResource streamResource) {
            ClassMember classMember;
            List<ClassMember> classMembers = getMemberList().getValue();
            if(classMembers != null){
                // 非老师角色的用户不加入视频调度
                for (ClassMember member : classMembers) {
                    if(member.getUserId().equals(streamResource.userId)){
                            classMember = member;
                            if(classMember.getRole() != Role.MainTeacher && classMember.getRole() != Role.AssistantTeacher){
                                LOG.e(classMember.getUserName()+classMember.getRole().toString());
                                return;
                            }
                    }
                }
            }

            addVideoUser.postValue(streamResource);
        }

        @Override
        public void onFirstFrameDraw(String userId, String streamTag) {
            FirstFrameUserInfo firstFrameUserInfo = new FirstFrameUserInfo();
            firstFrameUserInfo.setUserId(userId);
            firstFrameUserInfo.setTag(streamTag);
            firstFrameDraw.postValue(firstFrameUserInfo);
        }

        @Override
        public void onRemoveVideoUser(StreamResource streamResource) {
            removeVideoUser.postValue(streamResource);
        }

        @Override
        public void onVideoEnabled(String userId, boolean enabled) {
        }
    };
    /**
     * Leaves the repository unset and schedules no countdown; Factory uses the three-argument
     * constructor instead.
     */
    public ClassViewModel() {
    }
    /**
     * @param loginResult 登录信息
     * @param whiteSdkRoomInfo
     */
    public ClassViewModel(LoginResult loginResult, Application application,
                          WhiteSdkRoomInfo whiteSdkRoomInfo) {

        //设置房间信息
        roomId.setValue(loginResult.getRoomId());
        //设置校验码
        registrationId.setValue(loginResult.getRegistrationId());
        //设置IM token
        imToken.setValue(loginResult.getImToken());
        //设置用户信息
        userInfo.setValue(loginResult.getUserInfo());
        //设置成员列表
        memberList.setValue(sortClassMember(loginResult.getMembers()));
        // The repository is created after the LiveData values are seeded, so handlers that read
        // the room, user or member list find them already set.
        classRepository = new ClassRepository(application.getApplicationContext());
        // The event listener is registered for this room ID; onCleared removes it again.
        classRepository.addOnClassEventListener(loginResult.getRoomId(), onClassEventListener);
        classRepository.setOnClassVideoEventListener(onClassVideoEventListener);
        int surplus = loginResult.getSurplusTime();
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, so the calendar starts at 00:00:00 and adding the surplus
        // seconds leaves the remaining time in the time-of-day fields: 3725 becomes 01:02:05. Zero
        // or a negative surplus stays at 00:00:00, and 90000 seconds wraps to 01:00:00 because
        // HH:mm:ss does not show the extra day.
        calendar.clear();
        if(surplus > 0) {
            calendar.add(Calendar.SECOND, surplus);
        }
        // Set synchronously, so observers see the starting time before the first tick one second
        // later.
        passedTime.setValue((Calendar) calendar.clone());

        // 每秒倒数一次剩余时间，到零为止
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. It counts down its own Calendar and posts a copy,
                // so observers never read an instance that is being changed. Once 00:00:00 is
                // reached it stops subtracting but keeps posting every second.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                if(hour != 0 || minute != 0 || second != 0) {
                    calendar.add(Calendar.SECOND, -1);
                }

                passedTime.postValue((Calendar) calendar.clone());
            }
        };
        // First tick after one second, then every second; Timer.schedule with a period uses fixed
        // delay, so a late tick shifts later ones instead of catching up.
        countPassTimeTimer.schedule(timerTask, 1000, 1000);
    }
    /**
     * Reseeds the same state as the three-argument constructor from a new LoginResult and also
     * records the local user ID. It then builds a new repository, registers both listeners on it
     * and restarts the countdown from the new surplus.
     */
    public void refreshClassViewModel(LoginResult loginResult, Application application,
                          WhiteSdkRoomInfo whiteSdkRoomInfo){
        //设置房间信息
        roomId.setValue(loginResult.getRoomId());
        //设置校验码
        registrationId.setValue(loginResult.getRegistrationId());
        //设置IM token
        imToken.setValue(loginResult.getImToken());
        //设置用户信息
        userInfo.setValue(loginResult.getUserInfo());
        //设置成员列表
        memberList.setValue(sortClassMember(loginResult.getMembers()));
        stuDisplayUserId = loginResult.getUserInfo().getUserId();

        classRepository = new ClassRepository(application.getApplicationContext());
        classRepository.addOnClassEventListener(loginResult.getRoomId(), onClassEventListener);
        classRepository.setOnClassVideoEventListener(onClassVideoEventListener);
        int surplus = loginResult.getSurplusTime();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if(surplus > 0) {
            calendar.add(Calendar.SECOND, surplus);
        }
        passedTime.setValue((Calendar) calendar.clone());

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                int second = calendar.get(Calendar.SECOND);
                if(hour != 0 || minute != 0 || second != 0) {
                    calendar.add(Calendar.SECOND, -1);
                }

                passedTime.postValue((Calendar) calendar.clone());
            }
        };
        // A cancelled Timer cannot schedule again, so the old one is cancelled and purged, which
        // stops its task, and a fresh Timer takes over.
        countPassTimeTimer.cancel();
        countPassTimeTimer.purge();
        countPassTimeTimer = null;
        countPassTimeTimer = new Timer();
        countPassTimeTimer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 主动离开房间。
     *
     * @param registrationId
     * @return
     */
    public LiveData<RequestState> leaveRoom(String registrationId) {
        // leaveRoom is posted before the mixer stops and the repository is called. No loading
        // state is set here, and a string failure is reported as code -1.
        leaveRoom.postValue(registrationId);
        // The shared audio mixer is stopped right away, before the repository reports whether
        // leaving succeeded.
        RongRTCAudioMixer.getInstance().stop();
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        classRepository.leave(registrationId, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }

            @Override
            public void onFail(String msg) {
                stateLiveData.failed(-1);
            }
        });
        return stateLiveData;
    }

    /**
     * Sends the play state with the current metronome rate, custom type and volume. The returned
     * state starts at loading and moves to success or to failed with the integer code; the string
     * failure path leaves it at loading.
     */
    public LiveData<RequestState> sendImPlayMidiMessage(String sendUserId,String roomId, boolean playState, ResultCallback<Boolean> callback){
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Requires setMetronomeInfo to have been called first, since its fields are read here
        // before anything is sent.
        MetronomeInfo metronomeInfo = this.metronomeInfo.getValue();
        classRepository.sendImPlayMidiMessage(sendUserId,roomId,playState,metronomeInfo.getRate(),metronomeInfo.getCustomType(),metronomeInfo.getVolume(),new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }


    /**
     * 拒绝开启设备的请求
     * @param fromUserId 请求发起人的UserId
     * @param deviceType 被操作的设备类型
     */
    public LiveData<RequestState> deviceReject(String fromUserId,String deviceType){
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Sends the rejection for the given requester and device type string; the returned state
        // follows success and integer failures only.
        classRepository.deviceReject(fromUserId,deviceType, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }

    /**
     * 同步打开或关闭对方摄像头的请求
     *
     * @param roomId
     * @param enabled
     * @return
     */
    public LiveData<RequestState> deviceSyncCamera(String roomId, boolean enabled) {
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Same state pattern as deviceReject, for a camera on or off request in the given room.
        classRepository.deviceSyncCamera(roomId, enabled, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }
            @Override
            public void onFail(String msg) {
            }
        });
        return stateLiveData;
    }
    /**
     * 同步打开或关闭对方音乐模式的请求
     *
     * @param roomId
     * @param enabled
     * @return
     */
    public LiveData<RequestState> deviceSyncMusicMode(String roomId, boolean enabled) {
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Same state pattern, for switching the other side's music mode in the given room.
        classRepository.deviceSyncMusicMode(roomId, enabled, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }
            @Override
            public void onFail(String msg) {
            }
        });
        return stateLiveData;
    }

    /**
     * 同步打开或关闭对方麦克风的请求
     *
     * @param roomId
     * @param enabled
     * @return
     */
    public LiveData<RequestState> deviceSyncMic(String roomId, boolean enabled) {
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Same state pattern, for switching the other side's microphone in the given room.
        classRepository.deviceSyncMic(roomId, enabled, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
               stateLiveData.failed(code);
            }
            @Override
            public void onFail(String msg) {
            }
        });
        return stateLiveData;
    }







    /**
     * Count taken from the repository's unread-message callback.
     */
    public LiveData<Integer> getUnReadMessage(){

        return unReadMessage;
    }


    /**
     * Each call builds a new mapped LiveData that turns the countdown into HH:mm:ss text and a
     * twinkle flag. Twinkle is true only when the hour is 0 and at most five minutes remain:
     * 00:04:59 and 00:05:00 twinkle, while 00:05:01 and 01:03:00 do not.
     */
    public LiveData<PassedTime> getPassedTime() {
        return Transformations.map(passedTime, new Function<Calendar, PassedTime>() {
            @Override
            public PassedTime apply(Calendar calendar) {
                PassedTime passedTimer = new PassedTime();
                if( calendar.get(Calendar.MINUTE) <5 || (calendar.get(Calendar.MINUTE) == 5 && calendar.get(Calendar.SECOND) == 0)) {
                    if(calendar.get(Calendar.HOUR_OF_DAY) == 0){
                        passedTimer.setTwinkle(true);
                    }else {
                        passedTimer.setTwinkle(false);
                    }
                } else {
                    passedTimer.setTwinkle(false);
                }
                // Both this formatter and the calendar use the default time zone, so the text
                // matches the fields tested above.
                passedTimer.setPassedTime(passTimeDateFormat.format(calendar.getTime()));
                return passedTimer;
            }
        });
    }

    /**
     * 根据userId从成员列表中移除该成员
     *
     * @param classMember
     * @return
     */
    private void removeClassMember(ClassMember classMember) {
        // Posts the leave event first, then removes the first member with the same user ID from
        // the current list in place and reposts it; an unknown member or a null list leaves the
        // list as it is.
        removeClassMember.postValue(classMember);
        List<ClassMember> members = memberList.getValue();
        if (members != null) {
            ClassMember removedUser = null;
            for (ClassMember each : members) {//移除指定的成员
                if (each.getUserId().equals(classMember.getUserId())) {
                    removedUser = each;
                    break;
                }
            }
            if (removedUser != null) {
                members.remove(removedUser);
                memberList.postValue(members);
            }
        }

    }

    /**
     * 清空用户列表以及房间信息
     */
    private void removeAllClassMember(){
        // Empties the list, then starts leaveRoom with the stored registration ID and quitRtcRoom
        // with the stored room ID; neither result is waited for here.
        memberList.postValue(new ArrayList<ClassMember>());
        leaveRoom(registrationId.getValue());
        quitRtcRoom(roomId.getValue());
    }

    /**
     * 根据ClassMember添加用户
     *
     * @param classMember
     * @return
     */
    private void addClassMember(ClassMember classMember) {
        // The join event is posted before any duplicate check. A new member is appended and the
        // list re-sorted, so a joining student is dropped again by sortClassMember while a teacher
        // stays: [A] plus M gives [A, M], and [A1, A2] plus M gives [A1, M, A2].
        addClassMember.postValue(classMember);
        List<ClassMember> members = memberList.getValue();
        if (members != null) {
            // Duplicates by user ID are ignored, leaving the list and its order unchanged and
            // posting nothing.
            boolean exist = false;
            for (ClassMember each : members) {
                if (each.getUserId().equals(classMember.getUserId())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                members.add(classMember);
                memberList.postValue(sortClassMember(members));
            }
        } else {
            // With no list yet the member starts a new one, which sortClassMember turns into an
            // empty list when the member is a student.
            List<ClassMember> addMembers = new ArrayList<>();
            addMembers.add(classMember);
            memberList.postValue(sortClassMember(addMembers));
        }
    }

    /**
     * 根据userId更新该成员
     *
     * @param classMember
     * @return
     */
    private void updateClassMember(ClassMember classMember) {
        List<ClassMember> members = memberList.getValue();
        if (members != null) {
            for (ClassMember each : members) {
                //找到用户
                if (each.getUserId().equals(classMember.getUserId())) {
                    //更新成员信息
                    each.setRole(classMember.getRole().getValue());
                    each.setCamera(classMember.isCamera());
                    each.setMicrophone(classMember.isCamera());
                    each.setJoinTime(classMember.getJoinTime());
                    each.setUserName(classMember.getUserName());
                    memberList.postValue(members);
                    break;
                }
            }
        }
    }

    /**
     * 根据userId更新该成员的角色
     *
     * @param role
     * @return
     */
    private void updateClassMember(String userId, Role role) {
        List<ClassMember> members = memberList.getValue();
        if (members != null) {
            for (ClassMember each : members) {
                //找到用户
                if (each.getUserId().equals(userId)) {
                    //更新角色
                    each.setRole(role.getValue());
                    memberList.postValue(members);
                    break;
                }
            }
        }
    }

    /**
     * 对班级成员进行排序，只保留主讲老师和辅导老师
     *
     * @param members
     * @return
     */
    private List<ClassMember> sortClassMember(List<ClassMember> members) {
        // Returns null for a null or empty input and otherwise a new list holding only MainTeacher
        // and AssistantTeacher members. Order follows the input, except that a MainTeacher goes to
        // index 1 once two entries already exist: [A1, A2, M] gives [A1, M, A2], [M, A1] and [A1,
        // M] stay as they are, and a list of students gives an empty list.
        if(members != null && members.size() > 0){
            List<ClassMember> resultList = new ArrayList<>();
            List<ClassMember> assistantList = new ArrayList<>(); //辅导老师列表
            for (ClassMember each : members) {
                //主老师在已有多于一人时排在第二位，否则追加到末尾
                if (each.getRole() == Role.MainTeacher) {
                    if (resultList.size() > 1) {
                        resultList.add(1, each);
                    } else {
                        resultList.add(each);
                    }
                } else if (each.getRole() == Role.AssistantTeacher) {
                    resultList.add(each);
                }
            }
            return resultList;
        }
        return null;
    }

    /**
     * 更新UserInfo的指定设备状态，并发送可动态感知状态变化LiveData
     *
     * @param userId
     * @param deviceType
     * @param enabled
     */
    private void updateDeviceState(String userId, DeviceType deviceType, boolean enabled) {
        // Requires a non-null local UserInfo. For the local user the matching flag changes only
        // when it differs, and only then is UserInfo reposted and, for a switch-off,
        // onDisableDevice posted; a camera already off plus an off event reposts nothing.
        UserInfo info = userInfo.getValue();
        if (info.getUserId().equals(userId)) {
            boolean isChanged = false;
            // Device types other than these three leave isChanged false, so only the DeviceChange
            // below is posted.
            switch (deviceType) {
                case Camera:
                    if (info.isCamera() != enabled) {
                        info.setCamera(enabled);
                        isChanged = true;
                    }
                    break;
                case Microphone:
                    if (info.isMicrophone() != enabled) {
                        info.setMicrophone(enabled);
                        isChanged = true;
                    }
                    break;
                case musicMode:
                        if (info.isMusicMode() != enabled) {
                            info.setMusicMode(enabled);
                            isChanged = true;
                        }       break;
            }
            if (isChanged) {
                userInfo.postValue(info);
                if (!enabled) {
                    onDisableDevice.postValue(deviceType);
                }
            }
        }
        deviceChange.postValue(new DeviceChange(userId, deviceType, enabled));
    }

    /**
     * 退出RTC房间
     *
     * @param roomId
     */
    public LiveData<RequestState> quitRtcRoom(String roomId) {
        StateLiveData<String> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // Quits the RTC room; the returned state reflects success and integer failures, and the
        // string failure path leaves it at loading.
        classRepository.quitRtcRoom(roomId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String str) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }



    /**
     * 发布本地资源
     *
     * @param rongRTCVideoView 预览画面
     */
    public LiveData<RequestState> startRtcChat(RongRTCVideoView rongRTCVideoView) {
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // On success the state turns successful and localUserStartVideoChat becomes true.
        classRepository.startRtcChat(rongRTCVideoView, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
                localUserStartVideoChat.postValue(true);
            }

            @Override
            public void onFail(int code) {
                stateLiveData.failed(code);
                // 失败时同样标记本地用户已开始视频会话
                localUserStartVideoChat.postValue(true);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }

    /**
     * 取消发布本地资源
     */
    public LiveData<RequestState> stopRtcChat() {
        StateLiveData<Boolean> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        // localUserStartVideoChat is set false only on success; a failed stop leaves it as it was.
        classRepository.stopRtcChat(new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                stateLiveData.success();
                localUserStartVideoChat.postValue(false);
            }

            @Override
            public void onFail(int errorCode) {
                stateLiveData.failed(errorCode);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }
    /**
     * 控制本地摄像头采集
     * 控制发布给RTC的资源
     * 更新UserInfo
     * 调用打开摄像头的API采集数据流
     * @param enabled
     */
    public void setLocalVideoEnable(boolean enabled) {
        // UserInfo is changed in place and reposted before the repository call, which returns no
        // result here.
        UserInfo userInfo = this.userInfo.getValue();
        userInfo.setCamera(enabled);
        this.userInfo.postValue(userInfo);
        classRepository.setLocalVideoEnable(enabled);
    }

    /**
     * 控制本地麦克风采集
     * 更新UserInfo
     * 调用打开麦克风的API采集数据流
     * @param enabled
     */
    public void setLocalMicEnable(boolean enabled) {
        // Unlike the camera, the microphone goes straight to RtcManager instead of through the
        // repository.
        UserInfo userInfo = this.userInfo.getValue();
        userInfo.setMicrophone(enabled);
        this.userInfo.postValue(userInfo);
        RtcManager.getInstance().setLocalMicEnable(enabled);
    }

    /**
     * 切换本地摄像头
     */
    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler) {
        RtcManager.getInstance().switchCamera(cameraSwitchHandler);
    }

    public void setEnableSpeakerphone(boolean enabled) {
        RtcManager.getInstance().setEnableSpeakerphone(enabled);
    }

    /**
     * 订阅视频流画面，展示在传入的surfaceViewRenderer上
     *
     * @param userId 要订阅画面所属用户的id
     * @param rongRTCVideoView 设置用户画面的RongRTCVideoView对象
     * @return
     */
    private String stuDisplayUserId;
    public LiveData<RequestState> subscribeResource(String userId, RongRTCVideoView rongRTCVideoView) {
        StateLiveData<String> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();

        // 被屏蔽的用户不播放其音频流
        boolean streamAudio = true;
        // Audio is turned off for a user whose ID appears in the local user's comma-separated
        // shield list: a list of u1,u2 with userId u2 gives false. An empty list keeps audio on,
        // and the video flag passed is true in every case.
        String shieldUserId = userInfo.getValue().getShieldUserId();
        if(!TextUtils.isEmpty(shieldUserId)) {
            String[] shieldUserIds = shieldUserId.split(",");
            for(String each : shieldUserIds) {
                if(userId.equals(each)) {
                    streamAudio = false;
                    break;
                }
            }
        }

        classRepository.subscribeResource(streamAudio, true, userId, rongRTCVideoView, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int errorId) {
                stateLiveData.failed(errorId);
            }

            @Override
            public void onFail(String msg) {

            }
        });
        return stateLiveData;
    }
    /**
     * Audio is requested in every case; the second flag is true only when the current
     * ScreenDisplay names this user, and it stays false when no display or display user is set.
     */
    public LiveData<RequestState> subscribeResource(String userId, RongRTCVideoView rongRTCVideoView, RongRTCVideoView screenView) {
        StateLiveData<String> stateLiveData = new StateLiveData<>();
        stateLiveData.loading();
        //主讲屏显示的是该用户时为true
        ScreenDisplay display = getDisplay().getValue();
        boolean isDisplay = false;
        if(display != null){
            String displayUserId = display.getUserId();
            if (!TextUtils.isEmpty(displayUserId)) {
                if (userId.equals(displayUserId)) {
                    isDisplay = true;
                }
            }
        }

        classRepository.subscribeResource(true,isDisplay, userId, rongRTCVideoView,screenView, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                stateLiveData.success();
            }

            @Override
            public void onFail(int errorId) {
                stateLiveData.failed(errorId);
            }

            @Override
            public void onFail(String msg) {

            }
        });


        return stateLiveData;
    }


    /**
     * 取消订阅视频流
     *
     * @param userId
     */
    public LiveData<RequestState> unSubscribeResource(String userId) {
        // Loading is posted while results use setValue, so the repository callbacks must arrive on
        // the main thread, where setValue is allowed.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.unSubscribeResource(userId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });


        return mutableLiveData;
    }
    /**
     * 订阅视频流
     *
     * @param userId
     */
    public LiveData<RequestState> subscribeVideo(String userId,RongRTCVideoView rongRTCVideoView) {
        // Same plain-LiveData pattern as unSubscribeResource, for subscribing only the video of
        // one user into the given view.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.subscribeVideo(userId,rongRTCVideoView, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    /**
     * 取消订阅视频流
     *
     * @param userId
     */
    public LiveData<RequestState> unSubscribeVideo(String userId) {
        // Same plain-LiveData pattern, for dropping only the video of one user.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.unSubscribeVideo(userId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    /**
     * 订阅音频流
     *
     * @param userId
     */
    public LiveData<RequestState> subscribeAudio(String userId) {
        // Same plain-LiveData pattern, for subscribing only the audio of one user.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.subscribeAudio(userId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    /**
     * 取消订阅音频流
     *
     * @param userId
     */
    public LiveData<RequestState> unSubscribeAudio(String userId) {
        // Same plain-LiveData pattern, for dropping only the audio of one user.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.unSubscribeAudio(userId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    /**
     * 根据用户id禁言或取消用户上行流权限
     * @param userId
     * @param enable
     */
    public void enableRTCAVInputStream(String userId, boolean enable) {
        // Passes the user and flag straight to the repository; no LiveData or stored state changes
        // here.
        classRepository.enableRTCAVInputStream(userId,enable);
    }
    /**
     * 订阅屏幕流
     *
     * @param userId
     */
    public LiveData<RequestState> subscribeScreen(String userId,RongRTCVideoView view) {
        // Same plain-LiveData pattern, for showing one user's screen stream in the given view.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.subscribeScreen(userId,view, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    /**
     * 取消订阅屏幕流
     *
     * @param userId
     */
    public LiveData<RequestState> unSubscribeScreen(String userId) {
        // Same plain-LiveData pattern, for dropping one user's screen stream.
        MutableLiveData<RequestState> mutableLiveData = new MutableLiveData<>();
        mutableLiveData.postValue(RequestState.loading());

        classRepository.unSubscribeScreen(userId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String success) {
                mutableLiveData.setValue(RequestState.success());
            }

            @Override
            public void onFail(int errorId) {
                mutableLiveData.setValue(RequestState.failed(errorId));
            }

            @Override
            public void onFail(String msg) {

            }
        });

        return mutableLiveData;
    }
    private ClassMember getVideoClassMember(String videoUid) {
        ClassMember result = null;
        List<ClassMember> members = getMemberList().getValue();
        for (int i = 0; i < members.size(); i++) {
            if (videoUid.equals(members.get(i).getUserId())) {
                result = members.get(i);
                break;
            }
        }
        return result;
    }
    private List<ClassMember> getVideoClassMember(List<String> videoUids) {
        List<ClassMember> result = new ArrayList<>();
        List<ClassMember> members = getMemberList().getValue();
        if (videoUids != null && members != null) {
            for (int i = 0; i < videoUids.size(); i++) {
                for (int j = 0; j < members.size(); j++) {
                    if (videoUids.get(i).equals(members.get(j).getUserId())) {
                        result.add(members.get(j));
                        break;
                    }
                }
            }
        }
        return result;
    }
    @Override
    public void onCleared() {
        super.onCleared();
        // Unregisters the room event listener and cancels the countdown timer, which stops further
        // ticks.
        classRepository.removeOnClassEventListener(onClassEventListener);
        countPassTimeTimer.cancel();
    }

    /**
     * Carries the login data into the ViewModel by reflection, so any class it is asked to build
     * needs a public constructor taking LoginResult, Application and WhiteSdkRoomInfo.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {

        private LoginResult loginResult;
        private Application application;
        private WhiteSdkRoomInfo whiteSdkRoomInfo;

        public Factory(LoginResult loginResult, Application application,
                       WhiteSdkRoomInfo whiteSdkRoomInfo) {
            this.loginResult = loginResult;
            this.application = application;
            this.whiteSdkRoomInfo = whiteSdkRoomInfo;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            try {
                return modelClass.getConstructor(LoginResult.class, Application.class,
                        WhiteSdkRoomInfo.class).newInstance(loginResult, application, whiteSdkRoomInfo);
            } catch (Exception e) {
                // Reflection failures such as a missing constructor are wrapped in a
                // RuntimeException naming the requested class.
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}
