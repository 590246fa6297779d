package com.quanotor;

import java.util.TimerTask;

public class PeriodicCheckTask extends TimerTask {
   RetryableRequest host;

   public PeriodicCheckTask(RetryableRequest host) {
      this.host = host;
   }

   @Override
   public void run() {
      boolean succeeded = RetryableRequest.isSucceeded(this.host);
      if(!succeeded) {
         RetryableRequest request = this.host;
         RetryableRequest.runRequest(request);
      }
   }
}
