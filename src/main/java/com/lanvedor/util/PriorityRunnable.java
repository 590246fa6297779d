/*
 * Runs a wrapped task at background thread priority.
 */
package com.lanvedor.util;

class PriorityRunnable implements Runnable {
          final Runnable task;
          final NamedThreadFactory executor; 
          PriorityRunnable(NamedThreadFactory executor, Runnable task) {
                  this.executor = executor;
                  this.task = task;
          }
          
          @Override
          public void run() {
                  // setThreadPriority changes the calling thread, so the lowered priority stays on
                  // that thread after the task returns.
                  android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                  task.run();
          }
}
