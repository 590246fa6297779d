package com.quanotor;

import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

class ContactAddRunnable implements Runnable {

    final SyncMode contact;
    final App app;

    ContactAddRunnable(App app, SyncMode contact) {
        this.app = app;
        this.contact = contact;
    }

    public void run() {
        ContactSyncManager.syncIfIdle(App.instance, this.contact);
    }
}
