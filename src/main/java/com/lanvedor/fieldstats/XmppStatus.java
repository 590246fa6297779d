/*
 * Connection states; getCode counts from 1: UNKNOWN 1 through DISCONNECTED 4.
 */
package com.lanvedor.fieldstats;

public enum XmppStatus {
    UNKNOWN, CONNECTED, CONNECTING, DISCONNECTED;

    public int getCode() {
        return ordinal() + 1;
    }
}
