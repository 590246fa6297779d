/*
 * getCode is the ordinal plus one, so BINDED has code 1.
 */
package com.lanvedor.fieldstats;

public enum CallRelayBindStatus {
    BINDED;

    public int getCode() {
        return ordinal() + 1;
    }
}
