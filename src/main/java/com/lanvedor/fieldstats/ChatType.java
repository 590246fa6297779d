/*
 * Chat kinds; getCode counts from 1, from INDIVIDUAL as 1 to BROADCAST as 3.
 */
package com.lanvedor.fieldstats;

public enum ChatType {
    INDIVIDUAL, GROUP, BROADCAST;

    public int getCode() {
        return ordinal() + 1;
    }
}
