/*
 * Makes one thread wait for another, in a way chosen by expectedState. awaitReady first blocks on
 * openLatch if one is given. With state 1 it then blocks on doneLatch, which signal opens when the
 * state is 0; each latch wait is capped at 180000 ms, three minutes. With state 3, signal
 * increments a counter shared through App and, if its thread holds App's state lock, wakes all
 * waiters and releases that lock, while awaitReady takes the lock and waits until the counter
 * reaches target.
 */
package com.quanotor;

import android.os.ConditionVariable;

import com.lanvedor.util.Log;

import java.util.concurrent.TimeUnit;

final class ConditionWaiter {
   /**
    * Two log templates: slot 0 for a timed-out wait, slot 1 for an interruption.
    */
   private static final String[] waitLogStrings;
   final ConditionVariable openLatch;
   final ConditionVariable doneLatch;
   final int expectedState;
   final int target;

   static {
      String[] privateArray = new String[2];
      int index = 0;
      int state = -1;
      // Runs two passes: with state -1 the first fills slot 0 and switches to state 0, and the
      // second fills slot 1 and publishes the array.
      while (true) {
         char[] chars = "".toCharArray();
         int length = chars.length;
         for (int i2 = 0; length > i2; i2++) {
            char c = chars[i2];
            int i;
            switch (i2 % 5) {
            case 0:
               i = 77;
               break;
            case 1:
               i = 45;
               break;
            case 2:
               i = 24;
               break;
            case 3:
               i = 93;
               break;
            default:
               i = 118;
               break;
            }
            chars[i2] = (char) (i ^ c);
         }
         String str = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch (state) {
         case 0:
            privateArray[index] = str;
            waitLogStrings = privateArray;
            break;
         default:
            privateArray[index] = str;
            index = 1;
            state = 0;
            continue;
         }
         break;
      }
   }

   ConditionWaiter(ConditionVariable openLatch, ConditionVariable doneLatch, int expectedState, int target) {
      this.openLatch = openLatch;
      this.doneLatch = doneLatch;
      this.expectedState = expectedState;
      this.target = target;
   }

   public void signal() {
      if(this.doneLatch != null && this.expectedState == 0) {
         this.doneLatch.open();
      }

      if(3 == this.expectedState) {
         App.getCounter().getAndIncrement();
         if(App.getStateLock().isHeldByCurrentThread()) {
            App.getStateCondition().signalAll();
            App.getStateLock().unlock();
         }
      }

   }

   public void awaitReady() {
      int debugFlag = App.debugFlag;
      if(this.openLatch != null) {
         this.openLatch.block(180000L);
      }

      if(this.doneLatch != null && 1 == this.expectedState) {
         this.doneLatch.block(180000L);
      }

      if(3 == this.expectedState) {
         App.getStateLock().lock();

         // Each await gives up after 8 seconds. A timeout logs the current count against target,
         // and when App.debugFlag is 0 it ends the wait, so a stalled counter stops the wait after
         // one timeout.
         while(App.getCounter().get() < this.target) {
            try {
               if(!App.getStateCondition().await(8L, TimeUnit.SECONDS)) {
                  Log.logErrorFormatted(waitLogStrings[0], null, new Object[]{Integer.valueOf(App.getCounter().get()), Integer.valueOf(this.target)});
                  if(debugFlag == 0) {
                     break;
                  }
               }
            } catch (InterruptedException e) {
               // An interrupt abandons the wait after logging, without restoring the thread's
               // interrupt status.
               Log.e(waitLogStrings[1]);
               break;
            }
         }
      }

   }
}
