/*
 * Backup schedules; getCode counts from 1, from OFF as 1 to MANUAL as 5.
 */
package com.lanvedor.fieldstats;

public enum BackupSchedule {
    OFF, DAILY, WEEKLY, MONTHLY, MANUAL;

    public int getCode() {
        return ordinal() + 1;
    }
}
