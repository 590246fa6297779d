/*
 * Callback that receives the new status text once an edit completes.
 */
package com.quanotor;

public interface StatusEditListener {
    void onCompleted(String newStatus);
}
