package com.midalix.grading_test_teaching.im;

import android.content.Context;

import com.midalix.grading_test_teaching.common.ResultCallback;
import com.midalix.grading_test_teaching.im.message.DeviceStateChangedMessage;
import com.midalix.grading_test_teaching.im.message.MemberChangedMessage;
import com.midalix.grading_test_teaching.im.message.PlayMidiMessage;
import com.midalix.grading_test_teaching.im.message.RoleChangedMessage;
import com.midalix.grading_test_teaching.model.RoleChangedUser;
import com.midalix.grading_test_teaching.utils.log.SLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Owns the IM client: initialisation with the room's message types, connection, sending, and one
 * receive listener that hands each message to the listeners added here. A listener added without a
 * room gets the messages of the examination room (all messages while none is set); one added with
 * a room id gets that room's messages.
 */
public class IMManager {
    private static final String TAG = "IMManager";
    private static final IMManager INSTANCE = new IMManager();
    /** Listener → room id it listens to ("" = the examination room). */
    private final Map<RongIMClient.OnReceiveMessageListener, String> listeners = new ConcurrentHashMap<>();
    private volatile String examinationRoomId;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** Called once by the application. */
    public void init(Context context) {
        RongIMClient.init(context.getApplicationContext());
        RongIMClient.registerMessageType(MemberChangedMessage.class);
        RongIMClient.registerMessageType(DeviceStateChangedMessage.class);
        RongIMClient.registerMessageType(PlayMidiMessage.class);
        RongIMClient.registerMessageType(RoleChangedMessage.class);
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                boolean handled = false;
                for (Map.Entry<RongIMClient.OnReceiveMessageListener, String> each : listeners.entrySet()) {
                    String roomId = each.getValue().isEmpty() ? examinationRoomId : each.getValue();
                    if (roomId == null || roomId.equals(message.getTargetId())) {
                        handled |= each.getKey().onReceived(message, left);
                    }
                }
                return handled;
            }
        });
    }

    /** Connects with the user's IM token; the callback, which may be null, gets the IM user id. */
    public void login(String imToken, final ResultCallback<String> callback) {
        RongIMClient.connect(imToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                SLog.d(TAG, "connected as " + userId);
                if (callback != null) callback.onSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                SLog.d(TAG, "connect failed: " + errorCode);
                if (callback != null) callback.onFail(errorCode.getValue());
            }
        });
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public void setExaminationRoomId(String examinationRoomId) {
        this.examinationRoomId = examinationRoomId;
    }

    public void addMessageReceiveListener(RongIMClient.OnReceiveMessageListener listener) {
        listeners.put(listener, "");
    }

    public void addMessageReceiveListener(String roomId, RongIMClient.OnReceiveMessageListener listener) {
        listeners.put(listener, roomId == null ? "" : roomId);
    }

    public void removeMessageReceiveListener(RongIMClient.OnReceiveMessageListener listener) {
        if (listener != null) listeners.remove(listener);
    }

    /** Sends a message to the room's group conversation. */
    public void sendMessage(String roomId, MessageContent content, final ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().sendMessage(Message.obtain(roomId, Conversation.ConversationType.GROUP, content),
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onFail(errorCode.getValue());
                    }
                });
    }

    /** Keeps a notice of the role change in the room's conversation on this device only. */
    public void saveRoleChangedMessageToSingle(List<RoleChangedUser> users, String sourceUserName, String roomId) {
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.GROUP, roomId,
                new RoleChangedMessage(sourceUserName, users), null);
    }
}
