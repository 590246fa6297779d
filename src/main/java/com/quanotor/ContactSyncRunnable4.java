/*
 * Applies a finished sync's contacts to the contact cache, then drops the contact and lookup cache
 * entries for each jabber id in the map.
 */
package com.quanotor;

import java.util.HashMap;
import java.util.Set;

class ContactSyncRunnable4 implements Runnable {
    final ContactSyncRunnable task;
    final HashMap map;

    ContactSyncRunnable4(ContactSyncRunnable contactSyncRunnable, HashMap map) {
        this.task = contactSyncRunnable;
        this.map = map;
    }

    public void run() {
        boolean breakEarly = Contact.flag;
        // The map is passed as the set of removed contacts only when the task's refreshFlag is
        // set; otherwise update receives null.
        HashMap removedContacts = task.refreshFlag ? map : null;
        ChatDatabase.getContactCache(task.contactSync).update(task.contacts, removedContacts);
        for (String jabberId : (Set<String>)map.keySet()) {
            ChatDatabase.getContactCache(task.contactSync).invalidate(jabberId);
            ChatDatabase.getLookupCache(task.contactSync).invalidate(jabberId);
            // When Contact.flag is set, only the first key in HashMap iteration order, which is
            // unspecified, is invalidated.
            if (breakEarly) break;
        }
    }
}
