/*
 * Map click listener that stops following a location, resets the people selection and redraws the
 * markers whenever the bare map is tapped.
 */
package com.quanotor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class GroupChatMapClickListener implements GoogleMap.OnMapClickListener {

    final GroupChatLiveLocationsActivity2 activity;

    GroupChatMapClickListener(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }

    public void onMapClick(LatLng latLng) {
        // The followed location is cleared before updateMarkers runs, so the redraw no longer
        // centres on or highlights a followed entry.
        GroupChatLiveLocationsActivity2.setFollowedLocation(activity, null);
        GroupChatLiveLocationsActivity2.getPeople(activity).reset();
        GroupChatLiveLocationsActivity2.updateMarkers(activity);
    }
}
