/*
 * Map overlay that draws a centered marker for each place in the picker's current places list and
 * reports taps back to the picker. size and createItem read LocationPicker.getPlaces on every
 * call, so refresh has to be called after that list changes, letting populate rebuild the items.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.os.Build;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

class PlaceMarkerOverlay extends ItemizedOverlay {
    final LocationPicker picker;

    public PlaceMarkerOverlay(LocationPicker picker) {
        super(ItemizedOverlay.boundCenter(App.instance.getResources().getDrawable(R.drawable.selector_place_overlay)));
        this.picker = picker;
        setOnFocusChangeListener(new OverlayFocusListener(this, picker));
    }

    public void refresh() {
        // Resets focus to no item so that an index from the old list is not kept.
        setLastFocusedIndex(-1);
        populate();
    }

    protected OverlayItem createItem(int index) {
        // Called by populate only for indexes below size, so the places list is non-null here.
        PlaceInfo place = LocationPicker.getPlaces(picker).getPlace(index);
        // GeoPoint takes integer microdegrees, so degrees are scaled by one million and truncated;
        // for example, 51.5074 becomes 51507400.
        GeoPoint placePoint = new GeoPoint((int)(place.lat * 1000000.0d), (int)(place.lon * 1000000.0d));
        OverlayItem item = new OverlayItem(placePoint, "", "");
        item.setMarker(ItemizedOverlay.boundCenter(App.instance.getResources().getDrawable(R.drawable.selector_place_overlay)));
        return item;
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // Only the non-shadow pass is drawn, so markers appear without shadows.
        if (!shadow) {
            super.draw(canvas, mapView, shadow);
        }
    }

    protected boolean onTap(int index) {
        LocationPicker.setSelectedPlace(picker, LocationPicker.getPlaces(picker).getPlace(index));
        LocationPicker.getAdapter(picker).notifyDataSetChanged();
        // smoothScrollToPosition needs API 8, so older devices jump with setSelection instead;
        // with App.debugFlag nonzero, both calls run.
        if (Build.VERSION.SDK_INT >= 8) {
            LocationPicker.getPlacesList(picker).smoothScrollToPosition(index);
            if (App.debugFlag == 0) {
                return true;
            }
        }
        LocationPicker.getPlacesList(picker).setSelection(index);
        return true;
    }

    public int size() {
        // A null places list counts as zero items.
        return LocationPicker.getPlaces(picker) == null ? 0 : LocationPicker.getPlaces(picker).getPlaceCount();
    }
}
