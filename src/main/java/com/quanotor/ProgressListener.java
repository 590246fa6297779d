/*
 * Callback pair for reporting progress as an int and signalling completion.
 */
package com.quanotor;

public interface ProgressListener {

    public abstract void onFinished();

    public abstract void onProgress(int progress);
}
