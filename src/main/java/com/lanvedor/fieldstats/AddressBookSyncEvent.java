package com.lanvedor.fieldstats;

import android.content.Context;

public final class AddressBookSyncEvent extends FieldStatsRecord
{
    public Double errorCode;
    public Double isRegistered;
    public Double resultType;
    public Double syncTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.setField(context, FieldStatsKey.EVENT, FieldStatsEventType.ADDRESSBOOK_SYNC.getCode());
        FieldStatsCache.setField(context, FieldStatsKey.ADDRESSBOOK_SYNC_ERROR_CODE, this.errorCode);
        FieldStatsCache.setField(context, FieldStatsKey.ADDRESSBOOK_SYNC_IS_REG, this.isRegistered);
        FieldStatsCache.setField(context, FieldStatsKey.ADDRESSBOOK_SYNC_RESULT_TYPE, this.resultType);
        if (this.syncTime != null) {
            FieldStatsCache.setMetric(context, FieldStatsTimingKey.ADDRESSBOOK_SYNC_T, this.syncTime);
        }
        FieldStatsCache.commitField(context, FieldStatsKey.EVENT);
    }
}
