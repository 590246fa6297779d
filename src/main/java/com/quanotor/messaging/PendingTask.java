/*
 * Mutable package-visible holder that ties a string key and byte data to a Runnable and a
 * ProgressListener. The array is stored without copying.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.ProgressListener;

public class PendingTask {
   byte[] data;
   String key;
   Runnable callback;
   ProgressListener owner;

   public PendingTask(String key, byte[] data, Runnable callback, ProgressListener owner) {
      this.key = key;
      this.data = data;
      this.callback = callback;
      this.owner = owner;
   }
}
