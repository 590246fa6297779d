package com.lanvedor.fieldstats;

import android.content.Context;

public final class LoginEvent extends FieldStatsRecord
{
    public Double loginResult;
    public Double loginTime;
    public Double retryCount;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.LOGIN.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.LOGIN_RESULT, this.loginResult);
        FieldStatsCache.setField(context, FieldStatsKey.RETRY_COUNT, this.retryCount);
        if (this.loginTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.LOGIN_T, this.loginTime);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
