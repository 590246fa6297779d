/*
 * Reports one UI usage record: between an EVENT call carrying the UI usage code and a bare EVENT
 * call, it writes the entry point and usage type as key values, neither checked for null.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class UiUsageStats extends FieldStatsRecord {
    public Double entryPoint;
    public Double uiUsageType;

    @Override
    void updateFields(Context paramContext) {
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT, FieldStatsEventType.UI_USAGE.getCode());
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.ENTRY_POINT, this.entryPoint);
        FieldStatsCache.recordKeyValue(paramContext, FieldStatsKey.UI_USAGE_TYPE, this.uiUsageType);
        FieldStatsCache.recordKey(paramContext, FieldStatsKey.EVENT);
    }
}
