/*
 * Runnable that hands a list of loaded contacts to ContactInfo to build contact cards, unless the
 * loading task has been cancelled.
 */
package com.quanotor;

import java.util.ArrayList;

class ContactRunnable
    implements Runnable {

    final ArrayList contacts;
    final ContactLoadTask3 task;

    ContactRunnable(ContactLoadTask3 task, ArrayList contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    public void run() {
        // The cancel check runs when the runnable runs, not when it was created, so a task
        // cancelled after posting builds no cards.
        if (!task.isCancelled())
        {
            ContactInfo.accessBuildContactCards(task.info, contacts);
        }
    }
}
