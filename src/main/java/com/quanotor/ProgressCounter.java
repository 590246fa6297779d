/*
 * Counts bytes read against a total whose last 10 bytes are handled separately. With totalSize
 * 100, a count below 90 gives DATA_REMAINING, exactly 90 gives MAC_REMAINING, and above 90 gives
 * FINISHED.
 */
package com.quanotor;

class ProgressCounter {
    private final long totalSize;
    private long bytesRead;

    public ProgressCounter(final long totalSize) {
        this.totalSize = totalSize;
        this.bytesRead = 0;
    }

    public ReadState getState() {
        if (bytesRead < totalSize - 10L) {
            return ReadState.DATA_REMAINING;
        }
        if (bytesRead == totalSize - 10L) {
            return ReadState.MAC_REMAINING;
        }
        return ReadState.FINISHED;
    }

    public void addBytes(final long nBytes) {
        bytesRead += nBytes;
    }

    public long getRemaining() {
        return (totalSize - 10L) - bytesRead;
    }
}
