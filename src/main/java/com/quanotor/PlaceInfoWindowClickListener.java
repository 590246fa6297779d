/*
 * Turns a tap on a map marker's info window into a chosen place for the location picker. It looks
 * up the search-result place whose tag is the tapped marker. If a search query is set, it sends
 * that place as a message; otherwise it returns the place to the caller as a result extra. Each
 * path logs the PLACE outcome and finishes the picker, and a tap with no matching place is
 * ignored.
 */
package com.quanotor;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanvedor.fieldstats.LocationPickerResult;

import java.util.Iterator;

class PlaceInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    private static final String placeExtra;
    final LocationPicker2 picker;

    static {
        // XOR-decodes the stored extra key
        char[] chars = "".toCharArray();

        for (int i = 0, length = chars.length; length > i; i++) {

            char c = chars[i];

            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 71;
                    break;
            }

            chars[i] = (char) (c ^ key);
        }
        placeExtra = jo.yousef.whatsapp.yo.ApplyYou( new String(chars).intern());

    }

    PlaceInfoWindowClickListener(LocationPicker2 picker) {
        this.picker = picker;

    }

    public void onInfoWindowClick(Marker marker) {

        int flag = App.debugFlag;

        // A marker without an id cannot be matched, so the tap is dropped.
        if (marker.getId() == null) {
            return;
        }
        Iterator it = LocationPicker2.getSearchResult(this.picker).getPlaces().iterator();

        // Find the place whose marker was tapped
        PlaceInfo place;
        // Linear search that compares each place's tag with the marker by equals. It stops at the
        // first match, and place is null when nothing matches.
        while (true) {
            if (!it.hasNext()) {
                place = null;
                break;
            }
            place = (PlaceInfo) it.next();
            if (marker.equals(place.tag)) {
                break;
            }

        }

        if (place != null) {
            if (LocationPicker2.getSearchQuery(this.picker) != null) {
                App.sendPlaceMessage(this.picker, LocationPicker2.getSearchQuery(this.picker), place);
                if (flag == 0) {
                    LocationPicker2.logFieldStats(this.picker, LocationPickerResult.PLACE);
                    this.picker.finish();
                    return;
                }
            }
            // Result code -1 is Activity.RESULT_OK; the place is stored under the decoded extra
            // name for the caller to read.
            Intent intent = new Intent();
            intent.putExtra(placeExtra, place);
            this.picker.setResult(-1, intent);
            LocationPicker2.logFieldStats(this.picker, LocationPickerResult.PLACE);
            this.picker.finish();
            return;

        }

    }
}
