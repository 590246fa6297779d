/*
 * Describes one media download. In updateFields it writes result, media type, CDN use and retry
 * count as key values without null checks. It then writes the download time and media size as
 * events, each only when non-null, all between the MEDIA_DOWNLOAD marker and the closing EVENT
 * key.
 */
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
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.MEDIA_DOWNLOAD.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_DOWNLOAD_RESULT, this.downloadResult);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_TYPE, this.mediaType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_USED_CDN, this.usedCdn);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.downloadTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MEDIA_DOWNLOAD_T, this.downloadTime);
        }
        // MEDIA_SIZE is the same event id MediaUploadEvent uses; the event type code separates the
        // two.
        if (this.mediaSize != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MEDIA_SIZE, this.mediaSize);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
