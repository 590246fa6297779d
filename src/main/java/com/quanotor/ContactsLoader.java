/*
 * Syncs contacts through ContactSyncManager, only if it is idle, and hands the result to the
 * contacts fragment's handler wrapped in a ColdSyncResultRunnable.
 */
package com.quanotor;

class ContactsLoader implements Runnable {
    final boolean interactive;
    final ContactsFragment fragment;

    ContactsLoader(ContactsFragment fragment, boolean interactive) {
        this.fragment = fragment;
        this.interactive = interactive;
    }

    public void run() {
        if (App.logLevel >= 1) {
            ContactsFragment.callNoOp(fragment);
        }

        // interactive requests a full sync; otherwise a delta sync is requested.
        com.quanotor.contact.SyncMode mode = interactive
                ? com.quanotor.contact.SyncMode.INTERACTIVE_FULL
                : com.quanotor.contact.SyncMode.INTERACTIVE_DELTA;
        com.quanotor.contact.ContactLoadResult result = com.quanotor.contact.ContactSyncManager.syncIfIdle(App.instance, mode);

        if (App.logLevel >= 1) {
            ContactsFragment.callNoOp(fragment);
        }

        // The result is handled on the fragment's handler, not on the thread that ran the sync.
        ContactsFragment.getHandler(fragment).post(new ColdSyncResultRunnable(this, result));
    }
}
