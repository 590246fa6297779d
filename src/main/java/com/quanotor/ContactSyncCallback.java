/*
 * On any message, resets the contact sync delay, starts a full background sync and reports the
 * message as handled.
 */
package com.quanotor;

import android.os.Message;

final class ContactSyncCallback implements android.os.Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        com.quanotor.contact.ContactSyncManager.resetDelay(App.instance);
        App.startSync(com.quanotor.contact.SyncMode.BACKGROUND_FULL);
        return true;
    }
}
