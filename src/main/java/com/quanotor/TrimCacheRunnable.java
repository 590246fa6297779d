/*
 * Empties the app-wide bitmap cache by trimming it to size 0.
 */
package com.quanotor;

class TrimCacheRunnable
  implements Runnable {
  final PreferenceObserver observer;
  
  TrimCacheRunnable(PreferenceObserver observer) {
    this.observer = observer;
  }
  
  @Override
  public void run() {
    App.bitmapCache.trimToSize(0);
  }
}
