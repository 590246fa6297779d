/*
 * Callback pair with no arguments: one method reports success, the other failure.
 */
package com.quanotor;

public interface PickerCallback {
    void onSuccess();

    void onFailure();
}
