/*
 * Logs a line, then posts a DialogShowRunnable to the restorer's activity so the dialog is shown
 * on the UI thread.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class UiThreadRunnable implements Runnable {
    final MessageStoreRestorer owner;

    UiThreadRunnable(MessageStoreRestorer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.i(jo.yousef.whatsapp.yo.ApplyYou("".intern()));
        MessageStoreRestorer.getActivity(this.owner).runOnUiThread(new DialogShowRunnable(this));
    }
}
