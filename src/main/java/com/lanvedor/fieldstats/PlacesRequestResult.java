/*
 * Request outcomes; getCode counts from 1: DID_NOT_REQUEST 1 through CANCEL 4.
 */
package com.lanvedor.fieldstats;

public enum PlacesRequestResult {
    DID_NOT_REQUEST, OK, FAILED, CANCEL;

    public int getCode() {
        return ordinal() + 1;
    }
}
