/*
 * Runs submitted tasks on one shared pool of 5 core threads, which grows toward 128 only once the
 * 2048-slot queue is full. Extra threads end after 1 second idle. With the queue full and 128
 * threads busy, execute throws RejectedExecutionException.
 */
package com.lanvedor.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor
{
  private static final BlockingQueue workQueue = new LinkedBlockingQueue(2048);
  private static final ThreadFactory threadFactory = new NamedThreadFactory();
  private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);

  public static void execute(Runnable paramRunnable)
  {
    executor.execute(paramRunnable);
  }
}
