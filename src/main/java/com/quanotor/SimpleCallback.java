/*
 * Callback with a single completion method, onFinished.
 */
package com.quanotor;

public interface SimpleCallback {

    public abstract void onFinished();
}
