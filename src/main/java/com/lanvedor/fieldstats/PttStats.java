/*
 * Reports one PTT outcome to FieldStatsCache by opening the EVENT key with the PTT code, writing
 * the result, adding the size only when it is non-null, and then recording EVENT again with no
 * code.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class PttStats extends FieldStatsRecord {
    public Double pttResult;
    public Double pttSize;

    @Override
    void updateFields(Context paramContext) {
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT, FieldStatsEventType.PTT.getCode());
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.PTT_RESULT, this.pttResult);
        if (this.pttSize != null) {
            FieldStatsCache.recordEvent(paramContext, FieldStatEvent.PTT_SIZE, this.pttSize);
        }
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT);
    }
}
