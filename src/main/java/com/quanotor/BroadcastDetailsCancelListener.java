/*
 * Cancel listener that drops the BroadcastDetails managed dialog with id 3 when that dialog is
 * cancelled.
 */
package com.quanotor;

import android.content.DialogInterface;

class BroadcastDetailsCancelListener implements DialogInterface.OnCancelListener {

    final BroadcastDetails details;

    BroadcastDetailsCancelListener(BroadcastDetails details) {
        this.details = details;
    }

    public void onCancel(DialogInterface dialog) {
        // removeDialog discards the saved instance, so the next showDialog for id 3 builds the
        // dialog afresh.
        details.removeDialog(3);
    }
}
