/*
 * Finishes the owner's activity, first clearing the status bar color to 0 on API 21 and later,
 * where setStatusBarColor exists.
 */
package com.quanotor;

import android.os.Build;

class FinishActivityRunnable
  implements Runnable {
  final DelayedPostRunnable delayed;
  
  FinishActivityRunnable(DelayedPostRunnable delayed) {
    this.delayed = delayed;
  }
  
  @Override
  public void run() {
    if (Build.VERSION.SDK_INT >= 21) {
      this.delayed.owner.activity.getWindow().setStatusBarColor(0);
    }
    this.delayed.owner.activity.finish();
  }
}
