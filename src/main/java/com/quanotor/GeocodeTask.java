package com.quanotor;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

class GeocodeTask implements Runnable {

    public GeocodeTask(ContactEntry contactentry, Location location1) {
        target = contactentry;
        location = location1;
        contactentry.score = location1.getLatitude();
        contactentry.ratio = location1.getLongitude();
        contactentry.weight = location1.getAccuracy();
    }

    @Override
    public void run() {
        Geocoder geocoder = new Geocoder(App.instance, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null) {
                boolean empty;
                try {
                    empty = addresses.isEmpty();
                } catch (Exception e) {
                    throw e;
                }
                if (!empty) {
                    Address address = addresses.get(0);
                    target.label = address.getLocality();
                }
            }
        } catch (Exception e) {
            // Geocoding is optional; the location is stored without a locality.
        }
        PrefStore.getInstance(App.instance).storeLocation(target.name, target.score, target.ratio, target.weight, target.label);
        App.instance.getHandler().post(new LocationShareRefreshRunnable(this));
    }

    private ContactEntry target;
    private Location location;
}
