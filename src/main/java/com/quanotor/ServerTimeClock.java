/*
 * Estimates wall-clock time from elapsedRealtime plus an offset captured once. Because of this,
 * later changes to the device clock do not move the value getServerTime returns.
 */
package com.quanotor;

import android.os.SystemClock;

public final class ServerTimeClock {
   private final long offsetMillis;

   public ServerTimeClock() {
      this(System.currentTimeMillis() - SystemClock.elapsedRealtime());
   }

   public ServerTimeClock(long offsetMillis) {
      this.offsetMillis = offsetMillis;
   }

   public long getServerTime() {
      return SystemClock.elapsedRealtime() + this.offsetMillis;
   }
}
