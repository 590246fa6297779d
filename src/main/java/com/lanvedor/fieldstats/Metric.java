/*
 * getCode is the ordinal plus one, so ANDROID has code 1.
 */
package com.lanvedor.fieldstats;

public enum Metric {
    ANDROID;

    public int getCode() {
        return ordinal() + 1;
    }
}
