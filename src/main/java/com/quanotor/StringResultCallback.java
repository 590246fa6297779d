/*
 * Callback that receives a single string result through deliver.
 */
package com.quanotor;

public interface StringResultCallback {
    void deliver(String result);
}
