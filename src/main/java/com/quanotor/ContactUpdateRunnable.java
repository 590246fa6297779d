/*
 * Defers writing one contact back to the shared App.contactStore, so the update can be queued and
 * run later.
 */
package com.quanotor;

class ContactUpdateRunnable implements Runnable {
    final MessageEventHandler owner;
    final Contact contact;

    ContactUpdateRunnable(MessageEventHandler eventHandler, Contact user) {
        this.owner = eventHandler;
        this.contact = user;

    }

    public void run() {
        App.contactStore.updateInStore(this.contact);
    }
}
