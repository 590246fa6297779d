/*
 * Runnable that, when run, asks the location helper to stop sending updates to the stored
 * listener, so the removal can be posted or scheduled for later.
 */
package com.quanotor;

import android.location.LocationListener;

final class LocationListenerRemover implements Runnable {
   final LocationHelper manager;
   final LocationListener listener;

   LocationListenerRemover(LocationHelper manager, LocationListener listener) {
      this.manager = manager;
      this.listener = listener;
   }

   @Override
   public void run() {
      LocationHelper helper = this.manager;
      LocationListener target = this.listener;
      helper.stopUpdates(target);
   }
}
