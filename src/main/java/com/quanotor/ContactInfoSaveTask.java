package com.quanotor;

final class ContactInfoSaveTask implements Runnable {
    final ContactInfo contactInfo;

    ContactInfoSaveTask(ContactInfo contactinfo){
        super();
        contactInfo = contactinfo;
    }

    @Override
    public void run() {
        App.contactStore.syncContact(App.instance.getContentResolver(), contactInfo.contactKey);
    }
}
