/*
 * Collects one address-book sync outcome in nullable Double fields. When updateFields runs, it
 * writes them to FieldStatsCache between an event marker carrying the ADDRESSBOOK_SYNC code and a
 * closing bare EVENT key.
 */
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
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.ADDRESSBOOK_SYNC.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.ADDRESSBOOK_SYNC_ERROR_CODE, this.errorCode);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.ADDRESSBOOK_SYNC_IS_REG, this.isRegistered);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.ADDRESSBOOK_SYNC_RESULT_TYPE, this.resultType);
        // syncTime goes through recordEvent only when set, unlike the three key values above,
        // which are passed even when null.
        if (this.syncTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.ADDRESSBOOK_SYNC_T, this.syncTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
