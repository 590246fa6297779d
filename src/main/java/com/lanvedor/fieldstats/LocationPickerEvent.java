/*
 * Records one use of the location picker and replays it into FieldStatsCache from updateFields.
 * Five categorical fields are passed to recordKeyValue unconditionally. The place count, selected
 * index and time spent go through recordEvent only when non-null. All calls sit between the
 * LOCATION_PICKER marker and the closing EVENT key.
 */
package com.lanvedor.fieldstats;

import android.content.Context;

public final class LocationPickerEvent extends FieldStatsRecord
{
    public Double fullScreen;
    public Double outOfQuota;
    public Double placesCount;
    public Double placesResponse;
    public Double placesSource;
    public Double resultType;
    public Double selectedIndex;
    public Double spendTime;
    
    @Override
    void updateFields(final Context context) {
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT, FieldStatsEventType.LOCATION_PICKER.getCode());
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOCATION_PICKER_FULL_SCREEN, this.fullScreen);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOCATION_PICKER_OUT_OF_QUOTA, this.outOfQuota);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOCATION_PICKER_PLACES_RESPONSE, this.placesResponse);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOCATION_PICKER_PLACES_SOURCE, this.placesSource);
        FieldStatsCache.recordKeyValue(context, FieldStatsKey.LOCATION_PICKER_RESULT_TYPE, this.resultType);
        if (this.placesCount != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.LOCATION_PICKER_PLACES_COUNT, this.placesCount);
        }
        // Index zero is a real value and is still recorded; only null skips the event.
        if (this.selectedIndex != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.LOCATION_PICKER_SELECTED_PLACE_INDEX, this.selectedIndex);
        }
        if (this.spendTime != null) {
            FieldStatsCache.recordEvent(context, FieldStatEvent.LOCATION_PICKER_SPEND_T, this.spendTime);
        }
        FieldStatsCache.recordKey(context, FieldStatsKey.EVENT);
    }
}
