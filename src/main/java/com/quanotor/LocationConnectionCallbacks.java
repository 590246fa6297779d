/*
 * Once the Google API client connects, requests fused location updates for the listeners
 * registered with the LocationHelper. Each request uses that listener's own interval and
 * displacement. If no listeners are registered, the client is disconnected right away. Connection
 * failure and suspension are ignored.
 */
package com.quanotor;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.Iterator;

class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks,
   GoogleApiClient.OnConnectionFailedListener {
   final LocationHelper locationService;

   LocationConnectionCallbacks(LocationHelper helper) {
      this.locationService = helper;
   }

   @Override
   public void onConnected(Bundle connectionHint) {
      int debugFlag = App.debugFlag;
      Iterator listeners = LocationHelper.getListeners(this.locationService).values().
              iterator();

      int priority;
      while(listeners.hasNext()) {
         DelegatingLocationListener listener = (DelegatingLocationListener)listeners.next();
         LocationRequest request = LocationRequest.create();
         // Priority 100 is LocationRequest.PRIORITY_HIGH_ACCURACY and 102 is
         // PRIORITY_BALANCED_POWER_ACCURACY; passive listeners get 100.
         if(DelegatingLocationListener.isPassive(listener)) {
            priority = 100;
         } else {
            priority = 102;
         }

         request.setPriority(priority);
         request.setInterval(DelegatingLocationListener.getInterval(listener));
         // Updates arrive no more often than once per second, whatever interval the listener asks
         // for.
         request.setFastestInterval(1000L);
         request.setSmallestDisplacement(DelegatingLocationListener.
                 getSmallestDisplacement(listener));
         FusedLocationProviderApi locationApi = LocationServices.FusedLocationApi;
         GoogleApiClient apiClient = LocationHelper.getApiClient(this.locationService);
         locationApi.requestLocationUpdates(apiClient, request, listener);
         // With debugFlag nonzero only the first listener is registered.
         if(debugFlag != 0) {
            break;
         }
      }

      // An empty listener map leaves nothing to serve, so the connection is dropped instead of
      // held open.
      if(LocationHelper.getListeners(this.locationService).isEmpty()) {
         LocationHelper.getApiClient(this.locationService).disconnect();
      }

   }

   @Override
   public void onConnectionFailed(ConnectionResult result) {
   }

   @Override
   public void onConnectionSuspended(int cause) {
   }
}
