/*
 * Send targets; getCode counts from 1: INDIVIDUAL 1, GROUP 2, LIST 3.
 */
package com.lanvedor.fieldstats;

public enum Destination {
    INDIVIDUAL, GROUP, LIST;

    public int getCode() {
        return ordinal() + 1;
    }
}
