/*
 * Click handler that clears the followed person on the live locations screen, resets its people
 * list, redraws the markers and returns the map to its default location mode, in that order, so
 * markers are rebuilt from the reset list.
 */
package com.quanotor;

import android.view.View;

class LiveLocationsRefreshClickListener implements View.OnClickListener {

    final GroupChatLiveLocationsActivity2 activity;

    LiveLocationsRefreshClickListener(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GroupChatLiveLocationsActivity2.setFollowedLocation(activity, null);
        GroupChatLiveLocationsActivity2.getPeople(activity).reset();
        GroupChatLiveLocationsActivity2.updateMarkers(activity);
        GroupChatLiveLocationsActivity2.getMapView(activity).resetLocationMode();
    }

}
