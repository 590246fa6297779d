/*
 * Runnable that hands a loaded contact list to ContactInfo's groups card, but only if the loading
 * task was not cancelled.
 */
package com.quanotor;

import java.util.List;

class ContactInfoUpdateTask implements Runnable {
    final ContactLoadTask3 task;
    final List contacts;

    ContactInfoUpdateTask(ContactLoadTask3 task, List list) {
        this.task = task;
        this.contacts = list;
    }

    @Override
    public void run() {
        if (!this.task.isCancelled()) {
            ContactInfo.accessShowGroupsCard(this.task.info, this.contacts);
        }
    }
}
