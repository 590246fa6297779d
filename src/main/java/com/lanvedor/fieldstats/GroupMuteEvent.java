package com.lanvedor.fieldstats;

import android.content.Context;

public final class GroupMuteEvent extends FieldStatsRecord
{
    public Double groupSize;
    public Double muteTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.GROUP_MUTE.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.GROUP_SIZE, this.groupSize);
        if (this.muteTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.GROUP_MUTE_T, this.muteTime);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
