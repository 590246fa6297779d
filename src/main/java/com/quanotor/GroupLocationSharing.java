/*
 * Connects the live-location list of LocationSharingBase to the map of
 * GroupChatLiveLocationsActivity2. showLocation records the followed participant and moves the
 * camera to them. followParticipant refreshes the markers and keeps the camera on the followed
 * location. The camera is only moved after a null check on the map, because the map may not be
 * ready yet.
 */
package com.quanotor;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.quanotor.protocol.MediaInfo2;

// The live locations of a group on the map of GroupChatLiveLocationsActivity2.
class GroupLocationSharing extends LocationSharingBase {
    /**
     * Becomes true the first time the location list is non-empty, so that step runs only once.
     */
    boolean hasCentered;
    final GroupChatLiveLocationsActivity2 activity;

    GroupLocationSharing(GroupChatLiveLocationsActivity2 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void showLocation(MediaInfo2 location, boolean zoomIn) {
        // Stored before the map check, so the followed location is kept even when there is no map
        // yet.
        GroupChatLiveLocationsActivity2.setFollowedLocation(this.activity, location);
        if (GroupChatLiveLocationsActivity2.getMap(this.activity) == null) {
            return;
        }
        GroupChatLiveLocationsActivity2.getMap(this.activity).animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.weight, location.score)));
        // Zooms in to level 17 only when the camera is farther out than that, so a closer view is
        // left as it is.
        if (zoomIn && GroupChatLiveLocationsActivity2.getMap(this.activity).getCameraPosition().zoom < 17.0f) {
            GroupChatLiveLocationsActivity2.getMap(this.activity).animateCamera(CameraUpdateFactory.zoomTo(17.0f));
        }
        GroupChatLiveLocationsActivity2.updateMarkers(this.activity);
    }

    @Override
    public Location getMyLocation2() {
        Location location = GroupChatLiveLocationsActivity2.getMap(this.activity) == null ? null : GroupChatLiveLocationsActivity2.getMap(this.activity).getMyLocation();
        // Returns an empty Location instead of null when there is no map or no fix.
        return location != null ? location : new Location("");
    }

    @Override
    public void followParticipant() {
        GroupChatLiveLocationsActivity2.updateMarkers(this.activity);
        if (!this.hasCentered && !this.locations.isEmpty()) {
            this.hasCentered = true;
            GroupChatLiveLocationsActivity2.isFromFile(this.activity, false);
        }
        MediaInfo2 followed = GroupChatLiveLocationsActivity2.getFollowedLocation(this.activity);
        if (followed != null && GroupChatLiveLocationsActivity2.getMap(this.activity) != null) {
            GroupChatLiveLocationsActivity2.getMap(this.activity).animateCamera(CameraUpdateFactory.newLatLng(new LatLng(followed.weight, followed.score)));
        }
    }
}
