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
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.MEDIA_UPLOAD.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_TYPE, this.mediaType);
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_UPLOAD_RESULT, this.uploadResult);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_IS_FORWARD, this.isForward);
        FieldStatsCache.setField(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.mediaSize != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.MEDIA_SIZE, this.mediaSize);
        }
        if (this.uploadTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.MEDIA_UPLOAD_T, this.uploadTime);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
