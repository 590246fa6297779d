/*
 * Writes a group mute record to FieldStatsCache, framed by the GROUP_MUTE marker and the closing
 * EVENT key. The group size is a key value passed even when null; the mute time is an event
 * recorded only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class GroupMuteEvent extends FieldStatsRecord
{
    public Double groupSize;
    public Double muteTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.GROUP_MUTE.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.GROUP_SIZE, this.groupSize);
        if (this.muteTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.GROUP_MUTE_T, this.muteTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
