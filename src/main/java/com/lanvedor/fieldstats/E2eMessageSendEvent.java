package com.lanvedor.fieldstats;

import android.content.Context;

public final class E2eMessageSendEvent extends FieldStatsRecord
{
    public Double cipherType;
    public Double cipherVersion;
    public Double destination;
    public Double failureReason;
    public Double retryCount;
    public Double successful;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.E2E_MESSAGE_SEND.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.E2E_CIPHERTEXT_TYPE, this.cipherType);
        FieldStatsCache.setField(context, FieldStatsKey.E2E_CIPHERTEXT_VERSION, this.cipherVersion);
        FieldStatsCache.setField(context, FieldStatsKey.E2E_DESTINATION, this.destination);
        FieldStatsCache.setField(context, FieldStatsKey.E2E_FAILURE_REASON, this.failureReason);
        FieldStatsCache.setField(context, FieldStatsKey.E2E_SUCCESSFUL, this.successful);
        FieldStatsCache.setField(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
