/*
 * Runnable that, when run, flushes the buffer queue owned by the given voice-service event
 * callback.
 */
package com.quanotor;

class BufferFlushRunnable implements Runnable {
   final VoiceService.VoiceServiceEventCallback callback;

   BufferFlushRunnable(VoiceService.VoiceServiceEventCallback callback) {
      this.callback = callback;
   }

   @Override
   public void run() {
      this.callback.bufferQueue.flush();
   }
}
