package com.quanotor;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.lanvedor.util.Log;
import com.quanotor.protocol.MediaInfo2;

public class LocationSharingService extends Service implements LocationListener {

    private final static String[] strings;
    private static Location lastLocation;
    private Runnable timeoutTask = new LocationServiceStopper(this);
    private Handler handler = new Handler();
    private LocationHelper locationPoller;
    private PowerManager.WakeLock wakeLock;
    private Location bestLocation;

    @Override
    public void onCreate() {
        Log.i(strings[6]);
        try {
            PowerManager pm = (PowerManager) getSystemService(strings[7]);
            if (pm != null) {
                if (wakeLock == null) {
                    wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, strings[8]);
                }
                if (wakeLock != null) {
                    if (!wakeLock.isHeld()) {
                        wakeLock.acquire();
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.logErrorWithCause(strings[9], e);
        }
        handler.postDelayed(timeoutTask, 40000L);
        locationPoller = new LocationHelper(this);
        try {
            locationPoller.requestUpdates(1000L, 0.0F, this);
        } catch (IllegalArgumentException iae) {
            Log.w(strings[5] + iae.toString());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(timeoutTask);
        if (!(intent == null || !strings[2].equals(intent.getAction()))) {
            Log.i(strings[0]);
            stopSelf();
            if (App.IS_DEBUGGER_ATTACHED == 0) {
                return 1;
            }
        }
        long serviceTimeout = 40000L;
        if (intent != null) {
            serviceTimeout = intent.getLongExtra(strings[1], 40000L);
        }
        handler.postDelayed(timeoutTask, serviceTimeout);
        Log.i(strings[3] + serviceTimeout);
        if (lastLocation == null || lastLocation.getTime() + 120000L < System.currentTimeMillis()) {
            Location gpsLastLocation = locationPoller.getLastLocation(1);
            Location networkLastLocation = locationPoller.getLastLocation(2);
            Location lastKnownLocation = ((gpsLastLocation == null || networkLastLocation == null) ? gpsLastLocation != null ? gpsLastLocation : networkLastLocation : gpsLastLocation.getTime() > networkLastLocation.getTime() - 20000 ? gpsLastLocation : networkLastLocation);
            if (lastKnownLocation != null && lastKnownLocation.getTime() + 7200000 < System.currentTimeMillis()) {
                lastKnownLocation = null;
            }
            Log.i(strings[4] + lastKnownLocation);
            if (lastKnownLocation != null) {
                sendLocation(lastKnownLocation);
            }
        }
        return 1;
    }

    @Override
    public void onDestroy() {
        Log.i(strings[10]);
        handler.removeCallbacks(timeoutTask);
        locationPoller.stopUpdates(this);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location loc) {
        Log.i(strings[11] + loc);
        if (isBetterLocation(loc, lastLocation)) {
            sendLocation(loc);
            bestLocation = loc;
            if (App.IS_DEBUGGER_ATTACHED == 0) {
                return;
            }
        }
        if (loc.getAccuracy() < 80.0f) {
            bestLocation = loc;
        }
        if (bestLocation != null && lastLocation.getTime() + 40000 < bestLocation.getTime()) {
            sendLocation(bestLocation);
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

    /**
     * Determines whether one Location reading is better than the current Location fix
     *
     * @param location            The new Location that you want to evaluate
     * @param currentBestLocation The current Location fix, to which you want to compare the new one
     */
    private static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // If it's been more than two minutes since the current location, use the new location
        if (currentBestLocation.getTime() + 120000L < location.getTime()) {
            return true;
        }

        // A more accurate fix is better
        if (currentBestLocation.getAccuracy() > location.getAccuracy()) {
            return true;
        }

        // From the same provider, a fix that moved beyond its accuracy radius is better
        boolean isFromSameProvider = TextUtils.equals(currentBestLocation.getProvider(), location.getProvider());
        if (isFromSameProvider && currentBestLocation.distanceTo(location) > Math.max(10.0f, location.getAccuracy())) {
            return true;
        }
        return false;
    }

    private void sendLocation(Location loc) {
        lastLocation = loc;
        MediaInfo2 locMsg = new MediaInfo2();
        locMsg.weight = Math.round(loc.getLatitude() * 1000000.0d) / 1000000.0d;
        locMsg.score = Math.round(loc.getLongitude() * 1000000.0d) / 1000000.0d;
        if (loc.hasAccuracy()) {
            locMsg.retries = (int) loc.getAccuracy();
        }
        if (loc.hasSpeed()) {
            locMsg.scale = ((float) ((int) (loc.getSpeed() * 100.0f))) / 100.0f;
        }
        if (loc.hasBearing()) {
            locMsg.priority = (int) loc.getBearing();
        }
        locMsg.durationMs = loc.getTime();
        if (locMsg.durationMs > System.currentTimeMillis()) {
            locMsg.durationMs = System.currentTimeMillis();
        }
        App.sendRawMessage(locMsg);
    }

    // Decodes the obfuscated string table
    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", ""};
        String[] tmp = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] toCharArray = encoded[index].toCharArray();
            int length = toCharArray.length;
            for (int i2 = 0; length > i2; i2++) {
                int key;
                switch (i2 % 5) {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 103;
                        break;
                    default:
                        key = 94;
                        break;
                }
                toCharArray[i2] = (char) (key ^ toCharArray[i2]);
            }
            tmp[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(toCharArray).intern());
        }
        strings = tmp;
    }
}
