/*
 * Runnable that, when run, asks ContactSyncManager to sync if idle in INTERACTIVE_DELTA mode,
 * using the held Activity's application context.
 */
package com.lanvedor.util;

import android.app.Activity;

import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

final class AppContextRunnable implements Runnable {
    final Activity source;

    AppContextRunnable(Activity source) {
        this.source = source;
    }

    @Override
    public void run() {
        ContactSyncManager.syncIfIdle(source.getApplicationContext(), SyncMode.INTERACTIVE_DELTA);
    }
}
