/*
 * Voice message outcomes; getCode gives SENT 1, TOO_SHORT 2, CANCELLED 3.
 */
package com.lanvedor.fieldstats;

public enum VoiceMessageResult {
    SENT, TOO_SHORT, CANCELLED;

    public int getCode() {
        return ordinal() + 1;
    }
}
