/*
 * Runnable that updates the mute state of the ContactInfo it holds when it is run.
 */
package com.quanotor;

class ContactInfoRunner implements Runnable {
    final ContactInfo info;

    ContactInfoRunner(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    @Override
    public void run() {
        ContactInfo.accessUpdateMuteState(this.info);
    }
}
