/*
 * Describes one end-to-end message receive attempt. In updateFields it passes all six fields to
 * FieldStatsCache.recordKeyValue, even when null, between the E2E_MESSAGE_RECV marker and the
 * closing EVENT key. It uses the same keys as E2eMessageSendEvent, so only the event type code
 * tells the two apart.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class E2eMessageRecvEvent extends FieldStatsRecord
{
    public Double cipherType;
    public Double cipherVersion;
    public Double destination;
    public Double failureReason;
    public Double retryCount;
    public Double successful;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.E2E_MESSAGE_RECV.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_CIPHERTEXT_TYPE, this.cipherType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_CIPHERTEXT_VERSION, this.cipherVersion);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_DESTINATION, this.destination);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_FAILURE_REASON, this.failureReason);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_SUCCESSFUL, this.successful);
        // The retry count uses the shared RETRY_COUNT key, not an E2E-specific one.
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
