/*
 * Records which entry point started a group creation, writing one key value between the
 * GROUP_CREATE event marker and the closing EVENT key.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class GroupCreateEvent extends FieldStatsRecord
{
    public Double entryPoint;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.GROUP_CREATE.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.GROUP_CREATE_ENTRY_POINT, this.entryPoint);
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
