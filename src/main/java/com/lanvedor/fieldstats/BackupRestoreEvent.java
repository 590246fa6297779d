/*
 * Holds the measurements of one backup or restore run as nullable Doubles and replays them into
 * FieldStatsCache through updateFields. The four flag-like fields are passed to recordKeyValue
 * unconditionally. The eight sizes, counts and timing are each sent through recordEvent only when
 * non-null, so an unset measurement adds no event at all. Every call sits between the BACKUP event
 * marker and the closing EVENT key.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class BackupRestoreEvent extends FieldStatsRecord
{
    public Double backupTime;
    public Double chatDbSize;
    public Double isFull;
    public Double isWifi;
    public Double mediaFileCount;
    public Double mediaSize;
    public Double networkRequestCount;
    public Double result;
    public Double retryCount;
    public Double totalSize;
    public Double transferFailedSize;
    public Double transferSize;
    
    @Override
    void updateFields(final Context context) {
        // The BACKUP type code tags the whole record; no separate restore code is written here.
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.BACKUP.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.BACKUP_RESTORE_IS_FULL, this.isFull);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.BACKUP_RESTORE_IS_WIFI, this.isWifi);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.BACKUP_RESTORE_RESULT, this.result);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.BACKUP_RESTORE_RETRY_COUNT, this.retryCount);
        // Each guard keeps only null out of recordEvent; a zero is still a value and is recorded.
        if (this.chatDbSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_CHATDB_SIZE, this.chatDbSize);
        }
        if (this.mediaFileCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_MEDIA_FILE_COUNT, this.mediaFileCount);
        }
        if (this.mediaSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_MEDIA_SIZE, this.mediaSize);
        }
        if (this.networkRequestCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_NETWORK_REQUEST_COUNT, this.networkRequestCount);
        }
        if (this.backupTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_T, this.backupTime);
        }
        if (this.totalSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_TOTAL_SIZE, this.totalSize);
        }
        if (this.transferFailedSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_TRANSFER_FAILED_SIZE, this.transferFailedSize);
        }
        if (this.transferSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.BACKUP_RESTORE_TRANSFER_SIZE, this.transferSize);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
