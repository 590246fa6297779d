/*
 * Captures one received message and writes it to FieldStatsCache in updateFields, framed by the
 * MESSAGE_RECEIVE marker and the closing EVENT key. Five descriptive fields become key values
 * whether or not they are null. The two receive timings become separate events, each only when
 * set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class MessageReceiveEvent extends FieldStatsRecord
{
    public Double isInternational;
    public Double isOffline;
    public Double mediaType;
    public Double messageType;
    public Double receiveTime0;
    public Double receiveTime1;
    public Double webUrlCount;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.MESSAGE_RECEIVE.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_INTERNATIONAL, this.isInternational);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_IS_OFFLINE, this.isOffline);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_MEDIA_TYPE, this.mediaType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.MESSAGE_TYPE, this.messageType);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.NUM_OF_WEB_URLS_IN_TEXT_MESSAGE, this.webUrlCount);
        // The two timings are checked independently, so either one can be recorded without the
        // other.
        if (this.receiveTime0 != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MESSAGE_RECEIVE_T0, this.receiveTime0);
        }
        if (this.receiveTime1 != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.MESSAGE_RECEIVE_T1, this.receiveTime1);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
