/*
 * Writes a crash's exception text and reason as two string keys into FieldStatsCache, bracketed by
 * the CRASH_LOG event marker and a closing bare EVENT key.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class CrashLogEvent extends FieldStatsRecord
{
    public String exception;
    public String reason;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.CRASH_LOG.getCode());
        FieldStatsCache.recordKeyString(context, FieldStatsKey.CRASH_EXCEPTION, this.exception);
        FieldStatsCache.recordKeyString(context, FieldStatsKey.CRASH_REASON, this.reason);
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
