/*
 * Cipher message kinds; getCode counts from 1: MESSAGE 1 through SENDER_KEY_MESSAGE 3.
 */
package com.lanvedor.fieldstats;

public enum CipherType {
    MESSAGE, PREKEY_MESSAGE, SENDER_KEY_MESSAGE;

    public int getCode() {
        return ordinal() + 1;
    }
}
