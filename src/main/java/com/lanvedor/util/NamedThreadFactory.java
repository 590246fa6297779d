/*
 * ThreadFactory that names each thread with a fixed prefix followed by a per-factory counter
 * starting at 1, e.g. prefix then "1", then "2". Each Runnable is wrapped in a FactoryRunnable
 * that also holds this factory.
 */
package com.lanvedor.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import jo.yousef.whatsapp.yo;

final class NamedThreadFactory implements ThreadFactory {
    private static final String namePrefix;
    /**
     * An AtomicInteger gives concurrent newThread calls distinct numbers.
     */
    private final AtomicInteger threadCount;


    public NamedThreadFactory() {
        this.threadCount = new AtomicInteger(1);
    }

    public Thread newThread(Runnable runnable) {
        // getAndIncrement returns the current number and then advances it, so the first thread
        // gets 1.
        return new Thread(new FactoryRunnable(this, runnable), namePrefix + this.threadCount.getAndIncrement());
    }

    static {
        // The prefix is derived once at class load by XOR with a key that repeats every five
        // characters, then yo.ApplyYou.
        char[] arr = "".toCharArray();
        int k = arr.length;
        for (int i1 = 0; k > i1; i1++) {
            char c = arr[i1];
            int p = 0;
            switch (i1 % 5) {
                case 0:
                    p = 50;
                    break;
                case 1:
                    p = 18;
                    break;
                case 2:
                    p = 112;
                    break;
                case 3:
                    p = 1;
                    break;
                default:
                    p = 115;
                    break;
            }
            arr[i1] = (char) (c ^ p);
        }
        String result = new String(arr);
        String ver = result.intern();
        namePrefix = yo.ApplyYou(ver);
    }
}
