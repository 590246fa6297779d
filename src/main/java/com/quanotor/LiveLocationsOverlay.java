/*
 * Map overlay with one item per entry in the activity's location source. Items are built on demand
 * from MediaInfo2 entries: two coordinates become a GeoPoint, and the marker is green for recent
 * entries and pink otherwise. Call refresh after the list changes, so the overlay re-reads size
 * and items through populate.
 */
package com.quanotor;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quanotor.protocol.MediaInfo2;

class LiveLocationsOverlay extends ItemizedOverlay
{
    final GroupChatLiveLocationsActivity activity;

    public LiveLocationsOverlay(GroupChatLiveLocationsActivity grouchatlivelocationsactivity)
    {
        // The default marker is centred on its point by boundCenter; each item then sets its own
        // marker.
        super(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_green)));
        activity = grouchatlivelocationsactivity;
    }

    public void refresh()
    {
        populate();
    }

    protected OverlayItem createItem(int i)
    {
        MediaInfo2 locationmessage = (MediaInfo2)GroupChatLiveLocationsActivity.getLocationSource(activity).locations.get(i);
        // GeoPoint takes microdegrees, so weight and score are multiplied by a million and
        // truncated: 51.5 becomes 51500000.
        GeoPoint geopoint = new GeoPoint((int)(locationmessage.weight * 1E+06), (int)(locationmessage.score * 1E+06));
        OverlayItem overlayitem = new OverlayItem(geopoint, "", "");
        // Entries updated within the last 30 minutes get the green marker
        if (locationmessage.durationMs + 1800000L > System.currentTimeMillis())
        {
            overlayitem.setMarker(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_green)));
            // When App.debugFlag is 0, a recent entry returns with its green marker. Otherwise the
            // pink marker is set over it.
            if (App.debugFlag == 0)
                return overlayitem;
        }
        overlayitem.setMarker(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_pink)));
        return overlayitem;
    }

    public void draw(Canvas canvas, MapView mapview, boolean flag)
    {
        // Only the non-shadow pass is drawn, so markers appear without shadows.
        if (!flag)
            super.draw(canvas, mapview, flag);
    }

    public int size()
    {
        return GroupChatLiveLocationsActivity.getLocationSource(activity).locations.size();
    }
}
