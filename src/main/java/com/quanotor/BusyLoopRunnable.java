/*
 * Runnable that holds a listener reference; its run method spins forever without returning or
 * yielding.
 */
package com.quanotor;

class BusyLoopRunnable implements Runnable {
   final AdvancedClickListener6 target;

   BusyLoopRunnable(AdvancedClickListener6 listener) {
      this.target = listener;
   }

   @Override
   public void run() {
      while(true) {
         ;
      }
   }
}
