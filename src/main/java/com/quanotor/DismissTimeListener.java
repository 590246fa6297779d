/*
 * Whenever a dialog is dismissed, stores the current time in milliseconds through
 * ServiceExpiry.setStoredExpiration.
 */
package com.quanotor;

import android.content.DialogInterface;

final class DismissTimeListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface paramDialogInterface) {
        ServiceExpiry.setStoredExpiration(System.currentTimeMillis());
    }
}
