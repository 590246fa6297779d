/*
 * Runnable that marks one contact, identified by its contactKey, as contacted in the app's contact
 * store, using the application's content resolver.
 */
package com.quanotor;

final class ProfileUpdateRunnable implements Runnable {
    final Contact task;

    ProfileUpdateRunnable(Contact task) {
        this.task = task;
    }

    @Override
    public void run() {
        App.contactStore.markContacted(App.instance.getContentResolver(), this.task.contactKey);
    }
}
