/*
 * Result codes counted from 1: OK 1, ERROR_UNKNOWN 2, TIMEOUT 3; reordering changes them.
 */
package com.lanvedor.fieldstats;

public enum FieldStatsResult {
    OK, ERROR_UNKNOWN, TIMEOUT;

    public int getCode() {
        return ordinal() + 1;
    }
}
