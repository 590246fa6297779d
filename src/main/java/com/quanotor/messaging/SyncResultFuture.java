/*
 * One-shot Future backed by a CountDownLatch of one: waiters block until complete or fail is
 * called. After complete, get returns null; after fail, get throws an ExecutionException wrapping
 * an Exception with errorMessage. Cancellation is not supported: cancel returns false and
 * isCancelled is always false.
 */
package com.quanotor.messaging;

import android.support.annotation.NonNull;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jo.yousef.whatsapp.yo;

class SyncResultFuture implements Future, AsyncResult {
    private static final String errorMessage;
    private Object result;
    private boolean succeeded;
    /**
     * Reaches zero on the first complete or fail; later calls leave it at zero.
     */
    private final CountDownLatch latch = new CountDownLatch(1);

    static {
        // Builds errorMessage at class load by XORing each character with a key chosen by position
        // modulo 5 and passing the result to yo.ApplyYou.
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char characters = chars[i];
            int pad = -1;
            switch (i % 5) {
                case 0:
                    pad = 44;
                    break;
                case 1:
                    pad = 51;
                    break;
                case 2:
                    pad = 121;
                    break;
                case 3:
                    pad = 89;
                    break;
                default:
                    pad = 110;
                    break;
            }
            chars[i] = (char) (pad ^ characters);
        }
        errorMessage = yo.ApplyYou(new String(chars).intern());
    }

    public SyncResultFuture() {
    }

    private Object resultOrThrow() throws ExecutionException {
        if (this.succeeded) {
            return this.result;
        }
        throw new ExecutionException(new Exception(errorMessage));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public void complete() {
        this.result = null;
        // Both fields are written before countDown, so a thread released from await sees them.
        this.succeeded = true;
        this.latch.countDown();
    }

    @Override
    public void fail() {
        this.result = null;
        this.succeeded = false;
        this.latch.countDown();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        this.latch.await();
        return resultOrThrow();
    }

    @Override
    public Object get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Example: with no complete or fail within get(5, SECONDS), await returns false and
        // TimeoutException is thrown.
        if (this.latch.await(timeout, unit)) {
            return resultOrThrow();
        }
        throw new TimeoutException();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return this.latch.getCount() == 0;
    }
}
