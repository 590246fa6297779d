/*
 * Holds a string key, data bytes, a signature and a Runnable callback, all set once through the
 * constructor.
 */
package com.quanotor.messaging;

public class Task {

   String key;
   byte[] data;
   byte[] signature;
   Runnable callback;

   public Task(String key, byte[] data, byte[] signature, Runnable callback) {
      this.key = key;
      this.data = data;
      this.signature = signature;
      this.callback = callback;
   }
}
