/*
 * Media kinds; getCode counts from 1, so NONE is 1 and LOCATION is 7.
 */
package com.lanvedor.fieldstats;

public enum MediaType {
    NONE, PHOTO, AUDIO, PTT, VIDEO, CONTACT, LOCATION;

    public int getCode() {
        return ordinal() + 1;
    }
}
