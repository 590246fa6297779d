/*
 * getCode returns a value's declaration position, counted from 1.
 */
package com.lanvedor.fieldstats;

public enum CallWakeupSource {
    ;

    public int getCode() {
        return ordinal() + 1;
    }
}
