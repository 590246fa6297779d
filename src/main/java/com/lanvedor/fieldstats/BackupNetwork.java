/*
 * Backup network choices; getCode gives 1 for WIFI_ONLY and 2 for WIFI_OR_CELLULAR.
 */
package com.lanvedor.fieldstats;

public enum BackupNetwork {
    WIFI_ONLY, WIFI_OR_CELLULAR;

    public int getCode() {
        return ordinal() + 1;
    }
}
