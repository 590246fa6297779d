/*
 * UI detail usage kinds; getCode counts from 1, from CONTACTS_LIST as 1 to INVITE_NON_WA_CONTACT
 * as 7.
 */
package com.lanvedor.fieldstats;

public enum UiDetailUsageType {
    CONTACTS_LIST, CONTACTS_MENU, CONTACTPICKER_LIST, EMPTY_CONTACTS, EMPTY_CONVERSATIONS, EMPTY_CALLS, INVITE_NON_WA_CONTACT;

    public int getCode() {
        return ordinal() + 1;
    }
}
