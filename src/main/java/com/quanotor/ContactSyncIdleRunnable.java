package com.quanotor;

import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

class ContactSyncIdleRunnable implements Runnable {

    final SyncMode contact;
    final App app;

    ContactSyncIdleRunnable(App app, SyncMode contact) {
        this.app = app;
        this.contact = contact;
    }

    public void run() {
        ContactSyncManager.syncIfIdle(App.instance, this.contact);
    }
}
