package com.quanotor;

import android.location.Location;

import java.util.Collections;

class LocationSortRunnable
implements Runnable {
    final LocationSharingBase nearbyContacts;

    LocationSortRunnable(LocationSharingBase locationSharingBase) {
        this.nearbyContacts = locationSharingBase;
    }

    @Override
    public void run() {
        // Replaces the list reference instead of changing the old list.
        this.nearbyContacts.locations = LocationSharingCache.instance.getActiveLocations(LocationSharingBase.getGroupJid(this.nearbyContacts));
        LocationSharingBase.updateList(this.nearbyContacts);
        LocationSharingBase.getAdapter(this.nearbyContacts).notifyDataSetChanged();
        Location myLocation = this.nearbyContacts.getMyLocation2();
        // Without an own location, the list keeps the order returned by the cache.
        if (myLocation != null) {
            double myLat = myLocation.getLatitude();
            double myLon = myLocation.getLongitude();
            Collections.sort(this.nearbyContacts.locations, new DistanceComparator(this, myLat, myLon));
        }
        this.nearbyContacts.followParticipant();
    }
}
