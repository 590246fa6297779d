/*
 * Captures one outgoing message and replays it into FieldStatsCache. Ten descriptive fields,
 * including cipher type and version under the E2E keys, go to recordKeyValue without null checks.
 * The send time goes to recordEvent only when set. Everything sits between the MESSAGE_SEND marker
 * and the closing EVENT key.
 */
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
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.MESSAGE_SEND.getCode());
        // The cipher fields reuse the E2E_CIPHERTEXT keys of the E2E message records, so their
        // values line up across those record types.
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_CIPHERTEXT_TYPE, this.cipherType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.E2E_CIPHERTEXT_VERSION, this.cipherVersion);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MEDIA_CAPTION_PRESENT, this.captionPresent);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_FANOUT, this.isFanout);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_FORWARD, this.isForward);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_INTERNATIONAL, this.isInternational);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_MEDIA_TYPE, this.mediaType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_SEND_RESULT, this.sendResult);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_TYPE, this.messageType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        // sendTime is the only value in this record that is guarded against null.
        if (this.sendTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MESSAGE_SEND_T, this.sendTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
