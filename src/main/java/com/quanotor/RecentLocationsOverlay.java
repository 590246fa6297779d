/*
 * Map overlay that shows one marker per Packet in the activity's location list, choosing each
 * marker by how old the location is. size and createItem read the same list through
 * GroupChatRecentLocationsActivity.getLocations. For that reason refresh must be called after the
 * list changes, so that populate rebuilds the items.
 */
package com.quanotor;

import android.graphics.Canvas;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quanotor.protocol.Packet;

class RecentLocationsOverlay
  extends ItemizedOverlay
{
  final GroupChatRecentLocationsActivity activity;
  
  public RecentLocationsOverlay(GroupChatRecentLocationsActivity paramGroupChatRecentLocationsActivity)
  {
    super(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_green)));
    this.activity = paramGroupChatRecentLocationsActivity;
  }
  
  @Override
  public void draw(Canvas paramCanvas, MapView paramMapView, boolean paramBoolean)
  {
    // Skips the shadow pass, so markers are drawn without shadows.
    if (!paramBoolean) {
      super.draw(paramCanvas, paramMapView, paramBoolean);
    }
  }
  
  protected OverlayItem createItem(int paramInt)
  {
    int debugFlag = App.debugFlag;
    Packet localPacket = (Packet)GroupChatRecentLocationsActivity.getLocations(this.activity).get(paramInt);
    // GeoPoint takes microdegrees, so degrees are scaled by 1e6 and truncated; 51.5 becomes
    // 51500000.
    GeoPoint localGeoPoint = new GeoPoint((int)(localPacket.latitude * 1000000.0D), (int)(localPacket.longitude * 1000000.0D));
    OverlayItem localOverlayItem = new OverlayItem(localGeoPoint, "", "");
    // Marker colour depends on the age of the location: under an hour, under twelve hours, older
    if (localPacket.timestamp + 3600000L > System.currentTimeMillis())
    {
      localOverlayItem.setMarker(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_green)));
      if (debugFlag == 0) {
        return localOverlayItem;
      }
    }
    // 3600000 ms is one hour and 43200000 ms is twelve hours. With App.debugFlag at zero each
    // branch returns its marker, so a location two hours old fails the first test and gets pink.
    if (localPacket.timestamp + 43200000L > System.currentTimeMillis())
    {
      localOverlayItem.setMarker(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_pink)));
      if (debugFlag == 0) {
        return localOverlayItem;
      }
    }
    localOverlayItem.setMarker(boundCenter(App.instance.getResources().getDrawable(R.drawable.location_red)));
    return localOverlayItem;
  }
  
  public int size()
  {
    return GroupChatRecentLocationsActivity.getLocations(this.activity).size();
  }
  
  public void refresh()
  {
    populate();
  }
}
