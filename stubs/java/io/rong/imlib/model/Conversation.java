// Stand-in for the RongCloud IM SDK (not served by any registry): conversation kinds.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, GROUP }
}
