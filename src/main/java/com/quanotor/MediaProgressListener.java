package com.quanotor;

/**
 * Receives progress updates as done and total amounts, along with current and count.
 */
public interface MediaProgressListener {
    void onUpdate(long done, long total, int current, int count);
}
