// Stand-in for the RongCloud IM SDK (not served by any registry): base of every message body.
// A subclass carries @MessageTag, encodes itself to bytes and has a (byte[]) constructor that decodes them.
package io.rong.imlib.model;

public abstract class MessageContent {
    public abstract byte[] encode();
}
