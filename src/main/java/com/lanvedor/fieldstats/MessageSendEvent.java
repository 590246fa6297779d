package com.lanvedor.fieldstats;

import android.content.Context;

public final class MessageSendEvent extends FieldStatsRecord
{
    public Double captionPresent;
    public Double cipherType;
    public Double cipherVersion;
    public Double isFanout;
    public Double isForward;
    public Double isInternational;
    public Double mediaType;
    public Double messageType;
    public Double retryCount;
    public Double sendResult;
    public Double sendTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.MESSAGE_SEND.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.E2E_CIPHERTEXT_TYPE, this.cipherType);
        FieldStatsCache.setField(context, FieldStatsKey.E2E_CIPHERTEXT_VERSION, this.cipherVersion);
        FieldStatsCache.setField(context, FieldStatsKey.MEDIA_CAPTION_PRESENT, this.captionPresent);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_IS_FANOUT, this.isFanout);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_IS_FORWARD, this.isForward);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_IS_INTERNATIONAL, this.isInternational);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_MEDIA_TYPE, this.mediaType);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_SEND_RESULT, this.sendResult);
        FieldStatsCache.setField(context, FieldStatsKey.MESSAGE_TYPE, this.messageType);
        FieldStatsCache.setField(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.sendTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.MESSAGE_SEND_T, this.sendTime);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
