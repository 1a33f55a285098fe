/*
 * Connects one class room to the screens. IM messages reach messageListener, which posts each one
 * to the main thread, where dispatch passes it by message type to every registered
 * OnClassEventListener. RTC events from the room RtcManager holds become StreamResource entries,
 * one per user and tag, for the single video listener. Outgoing actions go three ways: a form POST
 * through UserRepository.post, IM messages through IMManager, and SDK calls on the RTC room or its
 * remote users, with streams chosen by media type and the screen-share tag. RTC methods need
 * RtcManager to have joined a room first, and deviceReject needs addOnClassEventListener to have
 * set roomId.
 */
package com.midalix.grading_test_teaching.repository;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.im.IMManager;
import com.midalix.grading_test_teaching.im.message.DeviceStateChangedMessage;
import com.midalix.grading_test_teaching.im.message.MemberChangedMessage;
import com.midalix.grading_test_teaching.im.message.PlayMidiMessage;
import com.midalix.grading_test_teaching.im.message.RoleChangedMessage;
import com.midalix.grading_test_teaching.model.DeviceType;
import com.midalix.grading_test_teaching.model.StreamResource;
import com.midalix.grading_test_teaching.rtc.RtcManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.room.RongRTCRemoteUser;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.stream.MediaType;
import cn.rongcloud.rtc.stream.local.RongRTCCapture;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import okhttp3.FormBody;

/**
 * The exam room for one joined room: its IM messages become OnClassEventListener calls, its RTC
 * events OnClassVideoEventListener calls, and what the student does goes to the server, the room's
 * conversation or the RTC room. Every listener and callback is called on the main thread.
 */
public class ClassRepository {
    /** Tag of the streams that share a screen; the camera publishes under "". */
    private static final String SCREEN_TAG = "screenshare";
    /**
     * Bound to the main looper. Every IM and RTC event is posted through it, so listeners run in a
     * later message, not on the SDK's thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener can remove itself inside a
     * callback during dispatch without a ConcurrentModificationException.
     */
    private final List<OnClassEventListener> eventListeners = new CopyOnWriteArrayList<>();
    /**
     * Each setOnClassVideoEventListener call replaces this. The posted lambdas read the field when
     * they run, so an event goes to whichever listener is current at that moment.
     */
    private OnClassVideoEventListener videoListener;
    /**
     * Set by the last addOnClassEventListener call. deviceReject syncs to this room, and it is
     * null until a listener has been added.
     */
    private String roomId;

    /**
     * A single instance is registered and removed, so removeMessageReceiveListener gets the same
     * object that addMessageReceiveListener got.
     */
    private final RongIMClient.OnReceiveMessageListener messageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            // The content is read on the receiving thread. Only the dispatch is moved to the main
            // thread.
            final MessageContent content = message.getContent();
            handler.post(() -> dispatch(content));
            return true;
        }
    };

    /**
     * The context is not kept. All state comes from the IMManager and RtcManager singletons.
     */
    public ClassRepository(Context context) {
    }

    /**
     * Each call overwrites roomId and registers messageListener for the given room.
     */
    public void addOnClassEventListener(String roomId, OnClassEventListener listener) {
        this.roomId = roomId;
        eventListeners.add(listener);
        IMManager.getInstance().addMessageReceiveListener(roomId, messageListener);
    }

    /**
     * The IM listener stays registered until the last event listener is gone. A call that leaves
     * the list empty removes it, even if this listener was not in the list.
     */
    public void removeOnClassEventListener(OnClassEventListener listener) {
        eventListeners.remove(listener);
        if (eventListeners.isEmpty()) {
            IMManager.getInstance().removeMessageReceiveListener(messageListener);
        }
    }

    /**
     * The type check runs once per listener. Content of any other type reaches no listener, so
     * only these four listener methods are called from here.
     */
    private void dispatch(MessageContent content) {
        for (OnClassEventListener listener : eventListeners) {
            if (content instanceof MemberChangedMessage) {
                MemberChangedMessage message = (MemberChangedMessage) content;
                // A member message without an action is dropped, so onMemberChanged never gets a
                // null action.
                if (message.getAction() != null) {
                    listener.onMemberChanged(message.getAction(), message.toClassMember());
                }
            } else if (content instanceof DeviceStateChangedMessage) {
                DeviceStateChangedMessage message = (DeviceStateChangedMessage) content;
                listener.onDeviceStateChanged(message.getUserId(), message.getDeviceType(), message.isEnable());
            } else if (content instanceof PlayMidiMessage) {
                listener.onPlayMidiMessage(((PlayMidiMessage) content).toPlayMidi());
            } else if (content instanceof RoleChangedMessage) {
                RoleChangedMessage message = (RoleChangedMessage) content;
                listener.onRoleChanged(message.getUsers(), message.getOpUserName());
            }
        }
    }

    /** Reports the streams already in the room, then each stream added or removed later. */
    public void setOnClassVideoEventListener(OnClassVideoEventListener listener) {
        // The listener is stored even when there is no room. In that case no events are registered
        // and onInitVideoList is never posted.
        videoListener = listener;
        RongRTCRoom room = RtcManager.getInstance().getRTCRoom();
        if (room == null) {
            return;
        }
        // Every call registers another events listener on the room. Events arriving after this
        // point are turned into resources on the SDK thread and posted one by one.
        room.registerEventsListener(new RongRTCEventsListener() {
            @Override
            public void onRemoteUserPublishResource(RongRTCRemoteUser user, List<RongRTCAVInputStream> streams) {
                for (StreamResource resource : resources(streams)) {
                    handler.post(() -> videoListener.onAddVideoUser(resource));
                }
            }

            @Override
            public void onUserLeft(RongRTCRemoteUser user) {
                // Uses the streams the departing user still listed, folded to one resource per
                // tag, so the UI removes each tile once.
                for (StreamResource resource : resources(user.getRemoteAVStreams())) {
                    handler.post(() -> videoListener.onRemoveVideoUser(resource));
                }
            }

            @Override
            public void onFirstFrameDraw(String userId, String tag) {
                handler.post(() -> videoListener.onFirstFrameDraw(userId, tag));
            }
        });
        // Snapshot of every remote user's streams, taken after registering for events.
        List<RongRTCAVInputStream> streams = new ArrayList<>();
        for (RongRTCRemoteUser user : room.getRemoteUsers().values()) {
            streams.addAll(user.getRemoteAVStreams());
        }
        // Computed now on the calling thread and delivered later through the handler, so the UI
        // gets the initial list in a separate message.
        final List<StreamResource> initial = resources(streams);
        handler.post(() -> videoListener.onInitVideoList(initial));
    }

    /** One resource per user and tag. */
    private static List<StreamResource> resources(List<RongRTCAVInputStream> streams) {
        // The key is userId, a newline, then the tag. Example: user u1 with an audio and a video
        // stream, both tagged "", gives the key "u1\n" once and so one resource; a third stream
        // tagged screenshare adds a second resource. LinkedHashSet keeps the order in which keys
        // were first seen.
        Set<String> seen = new LinkedHashSet<>();
        List<StreamResource> result = new ArrayList<>();
        for (RongRTCAVInputStream stream : streams) {
            if (seen.add(stream.getUserId() + "\n" + stream.getTag())) {
                result.add(new StreamResource(stream.getUserId(), stream.getTag()));
            }
        }
        return result;
    }

    /** Server: the student leaves the exam room. */
    public void leave(String registrationId, ResultCallback<Boolean> callback) {
        // Wrapped first, so both this method's success and the Step's forwarded failures reach the
        // caller on the main thread.
        final ResultCallback<Boolean> caller = new MainThreadCallback<>(callback);
        FormBody.Builder form = new FormBody.Builder();
        // A null registrationId is left out of the form rather than sent empty.
        if (registrationId != null) form.add("registrationId", registrationId);
        // The null authorization makes post use the stored token_type and accessToken. Step sends
        // any failure code straight to the caller.
        UserRepository.post("api-student/live/leave", form, null, new MainThreadCallback.Step<JsonElement>(caller) {
            @Override
            public void onSuccess(JsonElement data) {
                // The response data is ignored. Any code-200 reply counts as success.
                caller.onSuccess(true);
            }
        });
    }

    public void quitRtcRoom(String roomId, ResultCallback<String> callback) {
        // On success RtcManager clears its room and stops camera capture before reporting the room
        // id.
        RtcManager.getInstance().quitRoom(roomId, new MainThreadCallback<>(callback));
    }

    public void sendImPlayMidiMessage(String sendUserId, String roomId, boolean play, int rate, int customType, int volume,
                                      ResultCallback<Boolean> callback) {
        IMManager.getInstance().sendMessage(roomId, new PlayMidiMessage(sendUserId, play, customType, rate, volume),
                new MainThreadCallback<>(callback));
    }

    /** Tells the room that the local device stays off, as the member asking for it wanted it on. */
    public void deviceReject(String fromUserId, String deviceType, ResultCallback<Boolean> callback) {
        // The fromUserId parameter is not used. deviceType must match a DeviceType constant name
        // exactly, or valueOf throws IllegalArgumentException. The message always says disabled
        // and goes to the stored roomId.
        syncDevice(roomId, DeviceType.valueOf(deviceType), false, callback);
    }

    /** The first argument is the room the state is synced to. */
    public void deviceSyncCamera(String roomId, boolean enable, ResultCallback<Boolean> callback) {
        syncDevice(roomId, DeviceType.Camera, enable, callback);
    }

    public void deviceSyncMic(String roomId, boolean enable, ResultCallback<Boolean> callback) {
        syncDevice(roomId, DeviceType.Microphone, enable, callback);
    }

    public void deviceSyncMusicMode(String roomId, boolean enable, ResultCallback<Boolean> callback) {
        syncDevice(roomId, DeviceType.musicMode, enable, callback);
    }

    private void syncDevice(String roomId, DeviceType type, boolean enable, ResultCallback<Boolean> callback) {
        // The message names the current IM user as the one whose device changed.
        String userId = IMManager.getInstance().getCurrentUserId();
        IMManager.getInstance().sendMessage(roomId, new DeviceStateChangedMessage(userId, type, enable),
                new MainThreadCallback<>(callback));
    }

    /** Publishes the local camera and microphone, previewed on the view. */
    public void startRtcChat(RongRTCVideoView view, ResultCallback<Boolean> callback) {
        RongRTCRoom room = RtcManager.getInstance().getRTCRoom();
        // The success value is always true.
        RongRTCResultUICallBack result = rtcResult(callback, true);
        if (room == null) {
            // Even this immediate failure goes through MainThreadCallback, so the caller hears of
            // it in a later main-thread message, never synchronously.
            result.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        // The preview view is set before capture starts, so the first frames render into it.
        RongRTCCapture.getInstance().setRongRTCVideoView(view);
        RongRTCCapture.getInstance().startCameraCapture();
        room.getLocalUser().publishDefaultAVStream(result);
    }

    public void stopRtcChat(ResultCallback<Boolean> callback) {
        RongRTCRoom room = RtcManager.getInstance().getRTCRoom();
        RongRTCResultUICallBack result = rtcResult(callback, true);
        if (room == null) {
            result.onUiFailed(RTCErrorCode.RongRTCCodeNotInRoom);
            return;
        }
        // Capture stops before the default stream is unpublished.
        RongRTCCapture.getInstance().stopCameraCapture();
        room.getLocalUser().unpublishDefaultAVStream(result);
    }

    public void setLocalVideoEnable(boolean enable) {
        // Mutes or unmutes the captured video through RtcManager. The stream stays published.
        RtcManager.getInstance().setLocalVideoEnable(enable);
    }

    /** Camera audio and/or video of the user; the video is shown on the view. */
    public void subscribeResource(boolean audio, boolean video, String userId, RongRTCVideoView view, ResultCallback<String> callback) {
        // Screen streams are never chosen here. Example: audio=true, video=false selects only the
        // camera audio, and no view is attached.
        subscribe(true, userId, show(streams(userId, audio, video, false), view, null), callback);
    }

    /** Camera audio and video of the user on the first view, and its shared screen on the second when it is on the main screen. */
    public void subscribeResource(boolean audio, boolean isDisplay, String userId, RongRTCVideoView view,
                                  RongRTCVideoView screenView, ResultCallback<String> callback) {
        // Camera video is always included. isDisplay decides whether screen streams are included,
        // and those go to screenView.
        subscribe(true, userId, show(streams(userId, audio, true, isDisplay), view, screenView), callback);
    }

    public void unSubscribeResource(String userId, ResultCallback<String> callback) {
        // All three kinds are unsubscribed at once.
        subscribe(false, userId, streams(userId, true, true, true), callback);
    }

    public void subscribeVideo(String userId, RongRTCVideoView view, ResultCallback<String> callback) {
        subscribe(true, userId, show(streams(userId, false, true, false), view, null), callback);
    }

    public void unSubscribeVideo(String userId, ResultCallback<String> callback) {
        subscribe(false, userId, streams(userId, false, true, false), callback);
    }

    public void subscribeAudio(String userId, ResultCallback<String> callback) {
        subscribe(true, userId, streams(userId, true, false, false), callback);
    }

    public void unSubscribeAudio(String userId, ResultCallback<String> callback) {
        subscribe(false, userId, streams(userId, true, false, false), callback);
    }

    public void subscribeScreen(String userId, RongRTCVideoView view, ResultCallback<String> callback) {
        // The view is passed as the screen view, because only screenshare-tagged video is
        // selected.
        subscribe(true, userId, show(streams(userId, false, false, true), null, view), callback);
    }

    public void unSubscribeScreen(String userId, ResultCallback<String> callback) {
        subscribe(false, userId, streams(userId, false, false, true), callback);
    }

    /** Plays (true) or silences the sound the user sends. */
    public void enableRTCAVInputStream(String userId, boolean enable) {
        // Only camera audio is affected, because screen-tagged audio is never selected.
        for (RongRTCAVInputStream stream : streams(userId, true, false, false)) {
            stream.mute(!enable);
        }
    }

    /** The user's camera audio, camera video and screen video, as asked. */
    private List<RongRTCAVInputStream> streams(String userId, boolean audio, boolean video, boolean screen) {
        List<RongRTCAVInputStream> result = new ArrayList<>();
        RongRTCRemoteUser user = remoteUser(userId);
        if (user != null) {
            for (RongRTCAVInputStream stream : user.getRemoteAVStreams()) {
                boolean isScreen = SCREEN_TAG.equals(stream.getTag());
                // An audio stream counts only if audio is asked for and its tag is not
                // screenshare. A video stream counts as screen or camera by its tag. Example: a
                // video stream tagged screenshare is kept only when screen is true.
                if (stream.getMediaType() == MediaType.AUDIO ? audio && !isScreen : (isScreen ? screen : video)) {
                    result.add(stream);
                }
            }
        }
        return result;
    }

    private static List<RongRTCAVInputStream> show(List<RongRTCAVInputStream> streams, RongRTCVideoView view, RongRTCVideoView screenView) {
        for (RongRTCAVInputStream stream : streams) {
            if (stream.getMediaType() == MediaType.VIDEO) {
                // Screen-tagged video goes to screenView and any other video goes to view. Either
                // may be null when the caller did not ask for that kind.
                stream.setRongRTCVideoView(SCREEN_TAG.equals(stream.getTag()) ? screenView : view);
            }
        }
        return streams;
    }

    private RongRTCRemoteUser remoteUser(String userId) {
        RongRTCRoom room = RtcManager.getInstance().getRTCRoom();
        // Null when no RTC room is joined.
        return room == null ? null : room.getRemoteUser(userId);
    }

    private void subscribe(boolean subscribe, String userId, List<RongRTCAVInputStream> streams, ResultCallback<String> callback) {
        RongRTCRemoteUser user = remoteUser(userId);
        // On success the caller gets back the userId.
        RongRTCResultUICallBack result = rtcResult(callback, userId);
        if (user == null) {
            // A user who is not in the room fails with ResourceNotExist before any stream list
            // reaches the SDK.
            result.onUiFailed(RTCErrorCode.RongRTCCodeResourceNotExist);
        } else if (subscribe) {
            // The list may be empty, for example when the user has not yet published the asked
            // kind. It is handed to the SDK as is.
            user.subscribeAVStream(streams, result);
        } else {
            user.unsubscribeAVStream(streams, result);
        }
    }

    /**
     * The success value is fixed when the callback is built. A failure reports the SDK error
     * code's integer value through onFail(int).
     */
    private static <T> RongRTCResultUICallBack rtcResult(ResultCallback<T> callback, final T value) {
        final ResultCallback<T> caller = new MainThreadCallback<>(callback);
        return new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                caller.onSuccess(value);
            }

            @Override
            public void onUiFailed(RTCErrorCode errorCode) {
                caller.onFail(errorCode.getValue());
            }
        };
    }
}
