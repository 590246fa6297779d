/*
 * Group creation entry points; getCode counts from 1, from MENU as 1 to CONTACTS as 4.
 */
package com.lanvedor.fieldstats;

public enum GroupCreationEntryPoint {
    MENU, MULTISELECT, BANNER, CONTACTS;

    public int getCode() {
        return ordinal() + 1;
    }
}
