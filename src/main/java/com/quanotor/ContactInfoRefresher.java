/*
 * Repeating task that updates a contact's last-seen state, then re-posts itself on the contact's
 * handler after a delay the contact info computes.
 */
package com.quanotor;

class ContactInfoRefresher implements Runnable {
    final ContactInfo info;

    ContactInfoRefresher(ContactInfo info) {
        this.info = info;
    }

    public void run() {
        ContactInfo.accessUpdateLastSeen(info);
        info.handler.postDelayed(this, ContactInfo.accessComputeRefreshDelay(info));
    }
}
