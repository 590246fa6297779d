/*
 * Callback with one method, onAction, that implementers run when they are signalled.
 */
package com.quanotor;

public interface ActionCallback {
    void onAction();
}
