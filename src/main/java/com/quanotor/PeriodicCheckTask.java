/*
 * Timer task that, on each run, retries the host's timed request unless the host reports that it
 * has already succeeded.
 */
package com.quanotor;

import java.util.TimerTask;

public class PeriodicCheckTask extends TimerTask {
   TimedRequest host;

   public PeriodicCheckTask(TimedRequest host) {
      this.host = host;
   }

   @Override
   public void run() {
      boolean succeeded = TimedRequest.isSucceeded(this.host);
      if(!succeeded) {
         TimedRequest request = this.host;
         TimedRequest.runRequest(request);
      }
   }
}
