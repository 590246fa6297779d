/*
 * Callable run against a DiskLruCache while holding its monitor: with no writer it does nothing,
 * otherwise it flushes and, when shouldRebuild holds, rebuilds and resets the counter to zero.
 */
package com.lanvedor.util;

import java.util.concurrent.Callable;

class DeferredFlushTask
  implements Callable
{
  final DiskLruCache owner;

  DeferredFlushTask(DiskLruCache cache)
  {
    this.owner = cache;
  }

  public Void runTask() {
    synchronized (this.owner) {
      if (DiskLruCache.getWriter(this.owner) == null) return null;

      DiskLruCache.flushWriter(this.owner);

      if (DiskLruCache.shouldRebuild(this.owner)) {
        DiskLruCache.rebuild(this.owner);
        DiskLruCache.setCounter(this.owner, 0);
      }

      return null;
    }
  }

  @Override
  public Object call() {
    return runTask();
  }
}
