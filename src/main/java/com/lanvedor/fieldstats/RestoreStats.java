/*
 * Reports one backup restore to FieldStatsCache. updateFields opens the EVENT key with the restore
 * code, writes four values as keys, records up to eight measurements as events, and finally calls
 * recordKey on EVENT with no code. Every field is a nullable public Double that must be filled
 * before updateFields reads it.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class RestoreStats extends FieldStatsRecord {
    public Double backupRestoreChatdbSize;
    public Double backupRestoreIsFull;
    public Double backupRestoreIsWifi;
    public Double backupRestoreMediaFileCount;
    public Double backupRestoreMediaSize;
    public Double backupRestoreNetworkRequestCount;
    public Double backupRestoreResult;
    public Double backupRestoreRetryCount;
    public Double backupRestoreT;
    public Double backupRestoreTotalSize;
    public Double backupRestoreTransferFailedSize;
    public Double backupRestoreTransferSize;

    @Override
    void updateFields(Context paramContext) {
        // The EVENT key with the restore code comes first and the bare EVENT key comes last, so
        // every field write below falls between them.
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT, FieldStatsEventType.RESTORE.getCode());
        // These four values go to recordKeyValue without a null check, so a null one is still
        // passed on to FieldStatsCache.
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.BACKUP_RESTORE_IS_FULL, this.backupRestoreIsFull);
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.BACKUP_RESTORE_IS_WIFI, this.backupRestoreIsWifi);
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.BACKUP_RESTORE_RESULT, this.backupRestoreResult);
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.BACKUP_RESTORE_RETRY_COUNT, this.backupRestoreRetryCount);
        // Each of the eight measurements is recorded only when non-null, with one recordEvent call
        // per field, so a restore missing its media counts still records the rest.
        if (this.backupRestoreChatdbSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_CHATDB_SIZE, this.backupRestoreChatdbSize);
        }
        if (this.backupRestoreMediaFileCount != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_MEDIA_FILE_COUNT, this.backupRestoreMediaFileCount);
        }
        if (this.backupRestoreMediaSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_MEDIA_SIZE, this.backupRestoreMediaSize);
        }
        if (this.backupRestoreNetworkRequestCount != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_NETWORK_REQUEST_COUNT, this.backupRestoreNetworkRequestCount);
        }
        if (this.backupRestoreT != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_T, this.backupRestoreT);
        }
        if (this.backupRestoreTotalSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_TOTAL_SIZE, this.backupRestoreTotalSize);
        }
        if (this.backupRestoreTransferFailedSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_TRANSFER_FAILED_SIZE, this.backupRestoreTransferFailedSize);
        }
        if (this.backupRestoreTransferSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.BACKUP_RESTORE_TRANSFER_SIZE, this.backupRestoreTransferSize);
        }
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT);
    }
}
