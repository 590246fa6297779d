/*
 * getCode is the ordinal plus one, so CALL_TOO_SHORT has code 1.
 */
package com.lanvedor.fieldstats;

public enum CallResult {
    CALL_TOO_SHORT;

    public int getCode() {
        return ordinal() + 1;
    }
}
