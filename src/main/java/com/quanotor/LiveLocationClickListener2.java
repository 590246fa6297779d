/*
 * Click handler for a live-location marker group on a group-chat map. It selects the group's
 * locations in the activity's location source, makes a lone location the selected one, animates
 * the map to the group's point and redraws the markers.
 */
package com.quanotor;

import android.view.View;

import com.google.android.maps.GeoPoint;
import com.quanotor.protocol.MediaInfo2;

import java.util.ArrayList;

class LiveLocationClickListener2 implements View.OnClickListener {
   final GroupChatLiveLocationsActivity activity;
   final ArrayList locations;
   final GeoPoint point;

   LiveLocationClickListener2(GroupChatLiveLocationsActivity activity, ArrayList locations, GeoPoint point) {
      this.activity = activity;
      this.locations = locations;
      this.point = point;
   }

   @Override
   public void onClick(View view) {
      GroupChatLiveLocationsActivity.getLocationSource(this.activity).select(this.locations);
      // Only a group of exactly one location calls setSelectedLocation; larger groups skip that
      // call.
      if(this.locations.size() == 1) {
         MediaInfo2 location = (MediaInfo2)this.locations.get(0);
         GroupChatLiveLocationsActivity.setSelectedLocation(this.activity, location);
      }

      GroupChatLiveLocationsActivity.getMapView(this.activity).getController().animateTo(this.point);
      GroupChatLiveLocationsActivity.refreshMarkers(this.activity);
   }
}
