/*
 * One-shot location listener. The first non-null fix is logged with its time and accuracy. The fix
 * is then handed, with the ContactEntry manager, to a GeocodeTask run on TaskExecutor. After that
 * the listener asks its LocationHelper to stop updates for it. Provider and status callbacks do
 * nothing.
 */
package com.quanotor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;

final class LocationUpdateListener implements LocationListener {
    private static final String tag;
    final ContactEntry manager;
    final LocationHelper locationCallback;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 59;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    LocationUpdateListener(ContactEntry manager, LocationHelper listener) {
        this.manager = manager;
        locationCallback = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The time is in milliseconds since the epoch (UTC) and the accuracy is in meters.
            Log.i(tag + location.getTime() + " " + location.getAccuracy());
            // Geocoding runs on TaskExecutor so this callback does not block the thread that
            // delivers location updates.
            TaskExecutor.execute(new GeocodeTask(manager, location));
            // Updates stop only after the task is queued; from then on this instance receives no
            // further fixes.
            locationCallback.stopUpdates(this);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
