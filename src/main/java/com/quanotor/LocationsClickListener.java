/*
 * Steps the selected location back one place in the activity's recent-locations list, wrapping to
 * the end, then refocuses the view on it.
 */
package com.quanotor;

import android.view.View;

class LocationsClickListener implements View.OnClickListener {
    final GroupChatRecentLocationsActivity activity;

    LocationsClickListener(GroupChatRecentLocationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GroupChatRecentLocationsActivity.decrementIndex(this.activity);
        // Index -1 stays valid, and only values below it wrap. Example: with 3 locations, index -1
        // becomes -2, so it wraps to 2.
        if (GroupChatRecentLocationsActivity.getCurrentIndex(this.activity) < -1) {
            GroupChatRecentLocationsActivity.setCurrentIndex(this.activity, GroupChatRecentLocationsActivity.getLocations(this.activity).size() - 1);
        }

        GroupChatRecentLocationsActivity.focusSelectedLocationFor(this.activity);
    }
}
