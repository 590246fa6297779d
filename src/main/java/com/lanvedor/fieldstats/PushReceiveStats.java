/*
 * Reports one push receipt to FieldStatsCache: the while-offline value is written as a key value
 * and the two delay timings as events, all between an EVENT call carrying the push code and a bare
 * EVENT call.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class PushReceiveStats extends FieldStatsRecord {
    public Double networkChangeDelayT;
    public Double pushReceiveDelayT;
    public Double pushReceiveWhileOffline;

    @Override
    void updateFields(Context paramContext) {
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT, FieldStatsEventType.PUSH_RECEIVE.getCode());
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.PUSH_RECEIVE_WHILE_OFFLINE, this.pushReceiveWhileOffline);
        // Each delay is skipped on its own when null, so either one can be absent while the other
        // is still recorded.
        if (this.networkChangeDelayT != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.NETWORK_CHANGE_DELAY_T, this.networkChangeDelayT);
        }
        if (this.pushReceiveDelayT != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.PUSH_RECEIVE_DELAY_T, this.pushReceiveDelayT);
        }
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT);
    }
}
