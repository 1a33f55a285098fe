// Stand-in for the RongCloud IM kit (not served by any registry): only the unread-count reset the live room calls.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The stand-in keeps no unread counts, so there is nothing to clear. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
