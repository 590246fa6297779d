/*
 * Connects LocationSharingBase callbacks to a group chat's live locations map. It stores the
 * selected location, moves the map camera to it and refreshes the markers. It also reports the
 * device position taken from the my-location overlay. The hasCentered flag makes the
 * fit-to-all-locations step happen at most once per listener.
 */
package com.quanotor;

import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.quanotor.protocol.MediaInfo2;

class LiveLocationsMapListener extends LocationSharingBase {
    /**
     * Set after the first fit, so later updates don't re-fit the map.
     */
    boolean hasCentered;
    final GroupChatLiveLocationsActivity activity;

    LiveLocationsMapListener(GroupChatLiveLocationsActivity groupChatLiveLocationsActivity) {
        super();
        this.activity = groupChatLiveLocationsActivity;
    }

    @Override
    public void showLocation(MediaInfo2 location, boolean zoomIn) {
        GroupChatLiveLocationsActivity.setSelectedLocation(this.activity, location);
        // GeoPoint takes microdegrees, with weight used as latitude and score as longitude. Each
        // is multiplied by 1e6 and truncated, so 51.5074 becomes 51507400.
        GeoPoint geoPoint = new GeoPoint((int) (location.weight * 1000000.0d), (int) (location.score * 1000000.0d));
        GroupChatLiveLocationsActivity.getMapView(this.activity).getController().animateTo(geoPoint);
        // Zooms to level 17 only when asked and currently farther out; a closer zoom is kept.
        if (zoomIn && GroupChatLiveLocationsActivity.getMapView(this.activity).getZoomLevel() < 17) {
            GroupChatLiveLocationsActivity.getMapView(this.activity).getController().setZoom(17);
        }
        GroupChatLiveLocationsActivity.refreshMarkers(this.activity);
    }

    @Override
    public Location getMyLocation2() {
        // Without a fix from the overlay, the returned Location keeps its default coordinates of
        // 0, 0 rather than being null.
        Location location = new Location("");
        GeoPoint myLocation = GroupChatLiveLocationsActivity.getMyLocationOverlay(this.activity).getMyLocation();
        if (myLocation != null) {
            // Converts microdegrees back to degrees, so 51507400 becomes 51.5074.
            location.setLatitude(((double) myLocation.getLatitudeE6()) / 1000000.0d);
            location.setLongitude(((double) myLocation.getLongitudeE6()) / 1000000.0d);
        }
        return location;
    }

    @Override
    public void followParticipant() {
        GroupChatLiveLocationsActivity.refreshMarkers(this.activity);
        GroupChatLiveLocationsActivity.getLocationOverlay(this.activity).refresh();
        // The fit happens on the first update that finds at least one location.
        if (!this.hasCentered && !GroupChatLiveLocationsActivity.getLocationSource(this.activity).locations.isEmpty()) {
            this.hasCentered = true;
            GroupChatLiveLocationsActivity.fitToLocations(this.activity);
        }
        // Re-centres on the selected participant after each update, at the current zoom.
        if (GroupChatLiveLocationsActivity.getSelectedLocation(this.activity) != null) {
            GeoPoint geoPoint = new GeoPoint((int) (GroupChatLiveLocationsActivity.getSelectedLocation(this.activity).weight * 1000000.0d), (int) (GroupChatLiveLocationsActivity.getSelectedLocation(this.activity).score * 1000000.0d));
            GroupChatLiveLocationsActivity.getMapView(this.activity).getController().animateTo(geoPoint);
        }
    }
}
