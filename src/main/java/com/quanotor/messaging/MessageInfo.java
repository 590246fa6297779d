/*
 * Immutable record tying a MessageKey to a label, an integer code and a long timestamp, each set
 * once in the constructor.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.MessageKey;

public final class MessageInfo
{

    public final int code;
    public final String label;
    public final MessageKey protocol;
    public final long timestamp;

    public MessageInfo(MessageKey messagekey, String s, int i, long l)
    {
        protocol = messagekey;
        label = s;
        code = i;
        timestamp = l;
    }
}
