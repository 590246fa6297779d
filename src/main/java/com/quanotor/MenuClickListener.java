/*
 * Handles toolbar menu clicks for LocationPicker. Item id 0 opens search, and id 1 turns search
 * off and requests places around the last known latitude and longitude. Other ids return false,
 * leaving the click unhandled.
 */
package com.quanotor;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class MenuClickListener implements Toolbar.OnMenuItemClickListener {

    final LocationPicker picker;

    MenuClickListener(LocationPicker locationPicker) {
        this.picker = locationPicker;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
                this.picker.onSearchRequested();
                return true;
            case 1:
                LocationPicker.setSearchActive(this.picker, false);
                LocationPicker.requestPlaces(this.picker, LocationPicker.getLastLocation(this.picker).getLatitude(), LocationPicker.getLastLocation(this.picker).getLongitude(), null, false);
                return true;
            default:
                return false;
        }
    }

}
