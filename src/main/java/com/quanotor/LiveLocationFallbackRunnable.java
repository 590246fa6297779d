/*
 * When run while no live locations are known for the group chat, it centers the activity's map on
 * the device's own position from the my-location overlay. Otherwise it does nothing.
 */
package com.quanotor;

class LiveLocationFallbackRunnable implements Runnable {
    final GroupChatLiveLocationsActivity activity;

    LiveLocationFallbackRunnable(GroupChatLiveLocationsActivity groupChatLiveLocationsActivity) {
        this.activity = groupChatLiveLocationsActivity;
    }

    public void run() {
        if (GroupChatLiveLocationsActivity.getLocationSource(this.activity).locations.size() == 0) {
            GroupChatLiveLocationsActivity.getMapView(this.activity).centerOn(GroupChatLiveLocationsActivity.getMyLocationOverlay(this.activity).getMyLocation());
        }
    }
}
