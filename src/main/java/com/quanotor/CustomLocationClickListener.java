/*
 * Click handler that sends the picker's search query and current place as a place message, records
 * a CUSTOM_LOCATION result in field stats, and then finishes the picker.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.LocationPickerResult;

class CustomLocationClickListener
    implements android.view.View.OnClickListener
{

    final LocationPicker2 picker;

    CustomLocationClickListener(LocationPicker2 locationpicker2)
    {
        picker = locationpicker2;
    }

    @Override
    public void onClick(View view)
    {
        App.sendPlaceMessage(picker, LocationPicker2.getSearchQuery(picker), LocationPicker2.getCurrentPlace(picker));
        LocationPicker2.logFieldStats(picker, LocationPickerResult.CUSTOM_LOCATION);
        picker.finish();
    }
}
