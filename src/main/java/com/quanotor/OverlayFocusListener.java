/*
 * Listens for focus changes on a map overlay. When focus is lost, it clears the location picker's
 * selected place and refreshes its list.
 */
package com.quanotor;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

class OverlayFocusListener implements ItemizedOverlay.OnFocusChangeListener {
    final PlaceMarkerOverlay holder;
    final LocationPicker picker;

    OverlayFocusListener(PlaceMarkerOverlay holder, LocationPicker picker) {
        this.holder = holder;
        this.picker = picker;
    }

    public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
        // Focus cleared: drop the selected place and refresh the list
        if (item == null) {
            // Uses the picker reached through holder, not this listener's own picker field. A
            // non-null focus item does nothing.
            LocationPicker.setSelectedPlace(this.holder.picker, (PlaceInfo) null);
            LocationPicker.getAdapter(this.holder.picker).notifyDataSetChanged();
        }
    }
}
