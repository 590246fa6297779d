package com.quanotor;

class ContactInfoRefresher implements Runnable {
    final ContactInfo info;

    ContactInfoRefresher(ContactInfo info) {
        this.info = info;
    }

    public void run() {
        ContactInfo.refreshLastSeen(info);
        info.handler.postDelayed(this, ContactInfo.getRefreshDelay(info));
    }
}
