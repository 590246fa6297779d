/*
 * Place sources; getCode is the ordinal plus one, giving codes 1 to 3 in declaration order.
 */
package com.lanvedor.fieldstats;

public enum PlacesSource {
    GOOGLE, FOURSQUARE, FACEBOOK;

    public int getCode() {
        return ordinal() + 1;
    }
}
