/*
 * Screen usage kinds; getCode counts from 1, SETTINGS 1 through CHANGE_NUMBER 13, so declaration
 * order fixes every code.
 */
package com.lanvedor.fieldstats;

public enum UiUsageType {
    SETTINGS, ACCOUNT, PROFILE, STATUS_VIEWS, NEW_GROUP, NEW_BROADCAST_LIST, TELL_A_FRIEND, CONTACT_US, FAQ, ABOUT, BACKUP_CONVERSATIONS, DELETE_ACCOUNT, CHANGE_NUMBER;

    public int getCode() {
        return ordinal() + 1;
    }
}
