/*
 * Sync outcomes; getCode counts from 1: UP_TO_DATE 1 through USER_IS_EXPIRED 6.
 */
package com.lanvedor.fieldstats;

public enum SyncResultCode {
    UP_TO_DATE, IN_PROGRESS, DELAYED, FAILED, NETWORK_UNAVAILABLE, USER_IS_EXPIRED;

    public int getCode() {
        return ordinal() + 1;
    }
}
