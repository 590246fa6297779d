package com.quanotor;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.quanotor.protocol.MediaInfo2;

import java.util.ArrayList;

// A tap on a marker of the live locations map picks the people it stands for; a single one is followed.
class MarkerClickHandler implements GoogleMap.OnMarkerClickListener {
	final GroupChatLiveLocationsActivity2 activity;

	MarkerClickHandler(GroupChatLiveLocationsActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		ArrayList locations = (ArrayList) GroupChatLiveLocationsActivity2.getMarkers(activity).get(marker);
		if (locations == null) {
			return false;
		}
		GroupChatLiveLocationsActivity2.getPeople(activity).select(locations);
		GroupChatLiveLocationsActivity2.setFollowedLocation(activity, locations.size() == 1 ? (MediaInfo2) locations.get(0) : null);
		GroupChatLiveLocationsActivity2.updateMarkers(activity);
		return true;
	}
}
