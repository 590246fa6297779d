package com.quanotor.messaging;

import com.quanotor.ByteArrayHolder;
import com.quanotor.protocol.TimedCount;

public class MessageEnvelope {
    public TimedCount key;
    public ByteArrayHolder payload;

    MessageEnvelope(byte[] ciphertext, TimedCount messageKeys) {
        this.payload = new ByteArrayHolder(ciphertext);
        this.key = messageKeys;
    }
}
