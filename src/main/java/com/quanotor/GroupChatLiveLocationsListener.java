/*
 * Location overlay for the group chat live-locations map; it keeps a reference to its activity and
 * hands each location change straight to AccuracyLocationOverlay.
 */
package com.quanotor;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;

class GroupChatLiveLocationsListener extends AccuracyLocationOverlay{

	final GroupChatLiveLocationsActivity activity;
	 GroupChatLiveLocationsListener(GroupChatLiveLocationsActivity activity, Context context,
			MapView mMapView) {
		super(context,mMapView);
		this.activity=activity;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		super.onLocationChanged(location);
	}

}
