/*
 * Deferred task that saves the contact captured at construction through
 * App.contactStore.saveAndNotify.
 */
package com.quanotor;

class PresenceUpdateRunnable implements Runnable {
    final MessageEventHandler owner;
    final Contact item;

    PresenceUpdateRunnable(MessageEventHandler messageEventHandler, Contact lastContact) {
        this.owner = messageEventHandler;
        this.item = lastContact;
    }

    public void run() {
        App.contactStore.saveAndNotify(this.item);
    }
}
