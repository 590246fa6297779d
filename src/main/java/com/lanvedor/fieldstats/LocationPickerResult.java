/*
 * Picker outcomes; getCode counts from 1: CANCEL 1 through CUSTOM_LOCATION 4.
 */
package com.lanvedor.fieldstats;

public enum LocationPickerResult {
    CANCEL, CURRENT_LOCATION, PLACE, CUSTOM_LOCATION;

    public int getCode() {
        return ordinal() + 1;
    }
}
