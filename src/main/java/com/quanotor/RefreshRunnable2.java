/*
 * Runnable that asks App.contactStore to refresh the contact it was built with.
 */
package com.quanotor;

final class RefreshRunnable2 implements Runnable {
    final Contact refreshContact;

    RefreshRunnable2(Contact refreshContact) {
        this.refreshContact = refreshContact;
    }

    @Override
    public void run() {
        App.contactStore.refreshContact(this.refreshContact);
    }
}
