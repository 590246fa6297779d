/*
 * Map camera listener that refreshes a live-locations view only when the zoom crosses a
 * fifth-of-a-level step. It passes the new zoom to genericZoomFunc and then calls updateMarkers.
 */
package com.quanotor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class ZoomChangeListener implements GoogleMap.OnCameraChangeListener
{
    final GroupChatLiveLocationsActivity2 activity;
    
    ZoomChangeListener(final GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        // Both zooms are scaled by 5 and truncated. A last zoom of 12.05 and a new zoom of 12.15
        // both give 60, so nothing happens, while 12.25 gives 61 and triggers a refresh.
        if ((int)(GroupChatLiveLocationsActivity2.getLastZoom(this.activity) * 5.0f) != (int)(cameraPosition.zoom * 5.0f)) {
            GroupChatLiveLocationsActivity2.genericZoomFunc(this.activity, cameraPosition.zoom);
            GroupChatLiveLocationsActivity2.updateMarkers(this.activity);
        }
    }
}
