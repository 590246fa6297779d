/*
 * Moves the owner activity's map to the my-location overlay's current position and sets zoom 17.
 * It then posts a MyLocationRunnable, built from this runnable, to the activity's UI thread.
 */
package com.quanotor;

class MapCenterRunnable implements Runnable {
    final RecenterClickListener owner;
    
    MapCenterRunnable(final RecenterClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        GroupChatRecentLocationsActivity.getMapView(this.owner.activity).getController().animateTo(GroupChatRecentLocationsActivity.getMyLocationOverlay(this.owner.activity).getMyLocation());
        GroupChatRecentLocationsActivity.getMapView(this.owner.activity).getController().setZoom(17);
        this.owner.activity.runOnUiThread(new MyLocationRunnable(this));
    }
}
