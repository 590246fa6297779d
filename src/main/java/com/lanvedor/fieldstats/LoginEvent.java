/*
 * Writes one login attempt to FieldStatsCache between the LOGIN marker and the closing EVENT key.
 * Result and retry count are key values, passed even when null; the login time is an event
 * recorded only when set.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class LoginEvent extends FieldStatsRecord
{
    public Double loginResult;
    public Double loginTime;
    public Double retryCount;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.LOGIN.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOGIN_RESULT, this.loginResult);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.loginTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.LOGIN_T, this.loginTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
