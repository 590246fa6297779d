package com.lanvedor.fieldstats;

import android.content.Context;

public final class MediaDownloadEvent extends FieldStatsRecord
{
    public Double downloadResult;
    public Double downloadTime;
    public Double mediaSize;
    public Double mediaType;
    public Double retryCount;
    public Double usedCdn;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.MEDIA_DOWNLOAD.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_DOWNLOAD_RESULT, this.downloadResult);
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_TYPE, this.mediaType);
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_USED_CDN, this.usedCdn);
        FieldStatsCache.setField(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.downloadTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.MEDIA_DOWNLOAD_T, this.downloadTime);
        }
        if (this.mediaSize != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.MEDIA_SIZE, this.mediaSize);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
