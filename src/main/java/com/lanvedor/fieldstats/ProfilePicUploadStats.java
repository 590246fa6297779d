/*
 * Reports one profile picture upload to FieldStatsCache, with each field written between two
 * recordKey calls on EVENT.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class ProfilePicUploadStats extends FieldStatsRecord {
    public Double profilePicUploadResult;
    public Double profilePicSize;
    public Double profilePicUploadT;
    public Double retryCount;

    @Override
    void updateFields(Context paramContext) {
        // The opening EVENT call carries the profile picture upload code, and the bare EVENT call
        // at the end comes after every field write.
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT, FieldStatsEventType.PROFILE_PIC_UPLOAD.getCode());
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.PROFILE_PIC_UPLOAD_RESULT, this.profilePicUploadResult);
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.RETRY_COUNT, this.retryCount);
        // Size and upload time go through recordEvent only when set, while result and retry count
        // go to recordKeyValue even when null.
        if (this.profilePicSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.PROFILE_PIC_SIZE, this.profilePicSize);
        }
        if (this.profilePicUploadT != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.PROFILE_PIC_UPLOAD_T, this.profilePicUploadT);
        }
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT);
    }
}
