/*
 * Pairs a ciphertext, wrapped in a ByteArrayHolder, with a TimedCount; only code in this package
 * can construct one.
 */
package com.quanotor.messaging;

import com.quanotor.ByteArrayHolder;
import com.quanotor.protocol.TimedCount;

public class MessageEnvelope {
    public TimedCount payment;
    public ByteArrayHolder account;

    MessageEnvelope(byte[] ciphertext, TimedCount messageKeys) {
        this.account = new ByteArrayHolder(ciphertext);
        this.payment = messageKeys;
    }
}
