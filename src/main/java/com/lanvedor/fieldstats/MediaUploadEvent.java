/*
 * Describes one media upload, all inside the MEDIA_UPLOAD marker and the closing EVENT key.
 * updateFields records media type, result, forward flag and retry count as key values even when
 * null. Size and upload time are recorded as events only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class MediaUploadEvent extends FieldStatsRecord
{
    public Double isForward;
    public Double mediaSize;
    public Double mediaType;
    public Double retryCount;
    public Double uploadResult;
    public Double uploadTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.MEDIA_UPLOAD.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_TYPE, this.mediaType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_UPLOAD_RESULT, this.uploadResult);
        // Forwarding uses the message-level MESSAGE_IS_FORWARD key, which MessageSendEvent also
        // uses.
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_FORWARD, this.isForward);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.mediaSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MEDIA_SIZE, this.mediaSize);
        }
        if (this.uploadTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MEDIA_UPLOAD_T, this.uploadTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
