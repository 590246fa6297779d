/*
 * Status codes counted from 1: OK 1, DEDUPED 2 through ERROR_CANCEL 10; declaration order fixes
 * each code.
 */
package com.lanvedor.fieldstats;

public enum FieldStatsStatus {
    OK, DEDUPED, ERROR_UNKNOWN, ERROR_INSUFFICIENT_SPACE, ERROR_TOO_OLD, ERROR_CANNOT_RESUME, ERROR_HASH_MISMATCH, ERROR_INVALID_URL, ERROR_OUTPUT_STREAM, ERROR_CANCEL;

    public int getCode() {
        return ordinal() + 1;
    }
}
