/*
 * Provides last-known fixes and update subscriptions. It uses the Play Services fused provider
 * when that was available at construction, and LocationManager otherwise. With the fused client,
 * the listeners map pairs each caller's listener with its DelegatingLocationListener wrapper. The
 * client is connected when the first listener is added and disconnected when the last one is
 * removed. LocationConnectionCallbacks reaches the map and the client through the static
 * accessors. Callers pair each startUpdates with a stopUpdates for the same listener so that the
 * map empties.
 */
package com.quanotor;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.lanvedor.util.Log;

import java.util.HashMap;

public class LocationHelper {

    private static final String[] strings;


    static {
        // Seven strings are built by XOR with a repeating five-character key and ApplyYou. By use,
        // index 6 is the system service name, indices 0, 2, 4 and 5 are provider names, and
        // indices 1 and 3 are log messages.
        String[] Str = new String[0x7];
        String[] encoded = {"", "", "", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 13;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 111;
                        break;
                    default:
                        key = 17;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            Str[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = Str;
    }

    private LocationConnectionCallbacks callbacks;

    private GoogleApiClient apiClient;

    private LocationManager locationManager;

    private HashMap listeners;

    public LocationHelper(final Context ctx) {
        super();

        if (Build.VERSION.SDK_INT >= 9) {
            try {
                // A result of 0 is ConnectionResult.SUCCESS. Below API level 9, or on any other
                // result, apiClient and listeners stay null and every method falls back to
                // LocationManager.
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx) == 0) {
                    this.callbacks = new LocationConnectionCallbacks(this);
                    this.listeners = new HashMap();
                    this.apiClient = new GoogleApiClient.Builder(ctx).addApi(LocationServices.API).
                            addConnectionCallbacks(this.callbacks).addOnConnectionFailedListener(
                            this.callbacks).build();
                }
            } catch (RuntimeException runtimeExceptionObj) {
                throw runtimeExceptionObj;
            }
        }
        // LocationManager is fetched in every case because getLastLocation and the fallback paths
        // need it even when the fused client exists.
        this.locationManager = (LocationManager) ctx.getSystemService(strings[6]);
    }

    /**
     * Package-level accessors that let the connection callbacks reach the listener map and the
     * client.
     */
    static HashMap getListeners(LocationHelper locationHelper)
    {
        return locationHelper.listeners;
    }

    static GoogleApiClient getApiClient(LocationHelper locationHelper)
    {
        return locationHelper.apiClient;
    }

    public Location getLastLocation(final int provider) {
        Location lastLocation = null;
        // Without a connected client, the last known fix comes from the platform. Provider 1
        // selects strings[4] and any other value selects strings[5]. The result is null when that
        // provider has no cached fix.
        if (this.apiClient == null || !this.apiClient.isConnected()) {
            if (provider == 1) {
                lastLocation = this.locationManager.getLastKnownLocation(strings[4]);
            } else {
                lastLocation = this.locationManager.getLastKnownLocation(strings[5]);
            }
        } else {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
        }

        return lastLocation;
    }

    /**
     * n holds flag bits, n2 is the minimum time in milliseconds and n3 is the minimum distance in
     * metres, as requestLocationUpdates takes them. Bit 0 selects strings[0] and bit 1 selects
     * strings[2].
     */
    public void startUpdates(final int n, final long n2, final float n3,
            final LocationListener locationListener) {
        int n4 = 0;
        if (this.apiClient != null) {
            // connect() is only called for the first subscriber. If the client is not yet
            // connected, no fused request is made in this call.
            if (this.listeners.isEmpty()) {
                this.apiClient.connect();
            }
            final DelegatingLocationListener delegatingLocationListener = new DelegatingLocationListener(
                    n2, n3, (n & 0x1) != 0, locationListener);
            this.listeners.put(locationListener, delegatingLocationListener);
            if (this.apiClient.isConnected()) {
                // Priority 100 is high accuracy and 102 is balanced power, chosen by the wrapper's
                // isPassive flag.
                if (DelegatingLocationListener.isPassive(delegatingLocationListener)) {
                    n4 = 0x64;
                } else {
                    n4 = 0x66;
                }

                final LocationRequest create = LocationRequest.create();
                create.setPriority(n4);
                create.setInterval(DelegatingLocationListener.getInterval(
                        delegatingLocationListener));
                // The fastest interval is fixed at 1000 ms, whatever interval was requested.
                create.setFastestInterval(1000L);

                create.setSmallestDisplacement(
                        DelegatingLocationListener.getSmallestDisplacement(
                                delegatingLocationListener));

                LocationServices.FusedLocationApi.requestLocationUpdates(
                        this.apiClient, create, delegatingLocationListener);
            }
            // With debugFlag zero, the fused path ends here. Any other value also registers the
            // listener with LocationManager below.
            if (App.debugFlag == 0) {
                return;
            }
        }

        // With n = 3, both providers are registered. A RuntimeException from either provider is
        // logged with its own message and does not stop the other.
        if ((n & 1) != 0) {
            try {
                this.locationManager.requestLocationUpdates(LocationHelper.strings[0], n2, n3, locationListener);
            } catch (RuntimeException runtimeException) {
                Log.logErrorWithCause(LocationHelper.strings[3], runtimeException);
            }
        }
        if ((n & 2) != 0) {
            try {
                this.locationManager.requestLocationUpdates(LocationHelper.strings[2], n2, n3, locationListener);

            } catch (final RuntimeException exc) {
                Log.logErrorWithCause(strings[1], exc);
            }
        }
    }

    public void requestUpdates(final long n, final float n2,
            final LocationListener locationListener) {
        // Passes 3 so that both flag bits are set.
        this.startUpdates(0x3, n, n2, locationListener);
    }

    public void stopUpdates(final LocationListener locationListener) {
        if (this.apiClient != null) {
            // A listener that was never added yields null, and then nothing is done on the fused
            // path. Updates are removed from the fused API only while connected, and the client
            // disconnects once the map is empty.
            final DelegatingLocationListener delegatingLocationListener = (DelegatingLocationListener) this.listeners.remove(
                    locationListener);
            if (delegatingLocationListener != null) {
                if (this.apiClient.isConnected()) {
                    LocationServices.FusedLocationApi.removeLocationUpdates(
                            this.apiClient, delegatingLocationListener);
                }
                if (this.listeners.isEmpty()) {
                    this.apiClient.disconnect();
                }
            }

            if (App.debugFlag == 0) {
                return;
            }
        }
        // Reached when there is no fused client, or when debugFlag is non-zero.
        this.locationManager.removeUpdates(locationListener);
    }
}
