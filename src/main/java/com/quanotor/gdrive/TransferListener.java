/*
 * Callbacks a transfer uses to report byte counts and to ask whether it should stop.
 */
package com.quanotor.gdrive;

public interface TransferListener {
    boolean isAborted();

    void onBytesTransferred(long bytes);
}
