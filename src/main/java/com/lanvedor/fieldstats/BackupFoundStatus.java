/*
 * Outcomes of a backup search; getCode is the ordinal plus one, so NO_BACKUP_FOUND is 1.
 */
package com.lanvedor.fieldstats;

public enum BackupFoundStatus {
    NO_BACKUP_FOUND, ONLY_LOCAL_BACKUP_FOUND, ONLY_REMOTE_BACKUP_FOUND, REMOTE_AND_LOCAL_BACKUP_FOUND;

    public int getCode() {
        return ordinal() + 1;
    }
}
