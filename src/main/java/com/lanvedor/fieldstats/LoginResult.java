/*
 * Login outcomes; getCode gives OK 1 and ERROR_UNKNOWN 2.
 */
package com.lanvedor.fieldstats;

public enum LoginResult {
    OK, ERROR_UNKNOWN;

    public int getCode() {
        return ordinal() + 1;
    }
}
