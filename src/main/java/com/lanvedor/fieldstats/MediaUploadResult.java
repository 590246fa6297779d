/*
 * Upload outcomes; getCode counts from 1: OK 1, DUPLICATE 2, ERROR_UNKNOWN 3.
 */
package com.lanvedor.fieldstats;

public enum MediaUploadResult {
    OK, DUPLICATE, ERROR_UNKNOWN;

    public int getCode() {
        return ordinal() + 1;
    }
}
