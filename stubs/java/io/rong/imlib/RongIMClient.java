// Stand-in for the RongCloud IM SDK (not served by any registry), an in-process message bus.
// connect() accepts a token "im-<userId>" (any other non-empty token is taken as the user id);
// sendMessage() encodes the body, decodes it again through its registered type and hands it to
// the receive listener. Test hooks: receive() delivers a message as if another member sent it,
// setConnectionStatus() sets the link state, history() lists what a conversation holds.
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Values are the stand-in's own numbering. */
    public enum ErrorCode {
        NOT_INIT(33001), PARAMETER_ERROR(33003), NOT_CONNECTED(30001), TOKEN_INCORRECT(31004);
        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ConnectionStatus { CONNECTED, DISCONNECTED }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final Map<String, List<Message>> conversations = new HashMap<>();
    private static boolean initialized;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private static String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void connect(String token, ConnectCallback callback) {
        if (!initialized) {
            callback.onError(ErrorCode.NOT_INIT);
        } else if (token == null || token.trim().isEmpty()) {
            callback.onError(ErrorCode.TOKEN_INCORRECT);
        } else {
            currentUserId = token.startsWith("im-") ? token.substring(3) : token;
            status = ConnectionStatus.CONNECTED;
            callback.onSuccess(currentUserId);
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void sendMessage(Message message, ResultCallback<Message> callback) {
        if (status != ConnectionStatus.CONNECTED) {
            if (callback != null) callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        Message copy = transmit(message.getConversationType(), message.getTargetId(), currentUserId, message.getContent());
        if (copy == null) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        message.setSenderUserId(currentUserId);
        if (callback != null) callback.onSuccess(message);
        deliver(copy);
    }

    /** Stores a message in the local conversation only: nobody receives it. */
    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(currentUserId);
        store(message);
        if (callback != null) callback.onSuccess(message);
    }

    /** Test hook: a message from another member of the conversation arrives. False when it is not delivered. */
    public static boolean receive(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        Message message = status == ConnectionStatus.CONNECTED ? transmit(type, targetId, senderUserId, content) : null;
        return message != null && deliver(message);
    }

    /** Test hook: the link changes state, e.g. drops, so sending fails until connect() is called again. */
    public static void setConnectionStatus(ConnectionStatus connectionStatus) {
        status = connectionStatus;
    }

    /** Test hook: the messages sent, received and inserted in a conversation, oldest first. */
    public static List<Message> history(String targetId) {
        List<Message> list = conversations.get(targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    // Encodes the body and decodes it through the type registered under its tag; null if unregistered.
    private static Message transmit(Conversation.ConversationType type, String targetId, String sender, MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> registered = tag == null ? null : types.get(tag.value());
        if (registered == null) {
            return null;
        }
        try {
            MessageContent decoded = registered.getConstructor(byte[].class).newInstance((Object) content.encode());
            Message message = Message.obtain(targetId, type, decoded);
            message.setSenderUserId(sender);
            return message;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static boolean deliver(Message message) {
        store(message);
        OnReceiveMessageListener listener = receiveListener;
        return listener != null && listener.onReceived(message, 0);
    }

    private static synchronized void store(Message message) {
        List<Message> list = conversations.get(message.getTargetId());
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(message.getTargetId(), list);
        }
        list.add(message);
    }
}
