/*
 * Thread factory that wraps every task in a PriorityRunnable and names each thread with a fixed
 * prefix plus a counter. Threads from one factory are numbered 1, 2, 3 and so on in creation
 * order.
 */
package com.quanotor.gdrive;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import jo.yousef.whatsapp.yo;

final class NamedThreadFactory
  implements ThreadFactory
{
  private static final String prefix;
  /**
   * getAndIncrement keeps the numbers unique even when threads are created at the same time.
   */
  private final AtomicInteger counter = new AtomicInteger(1);
  
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 97;
        break;
      case 1: 
        key = 63;
        break;
      case 2: 
        key = 15;
        break;
      case 3: 
        key = 94;
        break;
      default: 
        key = 123;
        break;
      }
      chars[i] = ((char)(key ^ chars[i]));
    }
    prefix = yo.ApplyYou(new String(chars).intern());
  }
  
  @Override
  public Thread newThread(Runnable paramRunnable)
  {
    return new Thread(new PriorityRunnable(this, paramRunnable), prefix + this.counter.getAndIncrement());
  }
}
