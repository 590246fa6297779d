/*
 * Runnable that marks the contact as contacted in App.contactStore by its contactKey, using the
 * app's content resolver.
 */
package com.quanotor;

final class ContactInfoSaveTask implements Runnable {
    final Contact contactInfo;

    ContactInfoSaveTask(Contact contactinfo){
        super();
        contactInfo = contactinfo;
    }

    @Override
    public void run() {
        App.contactStore.markContacted(App.instance.getContentResolver(), contactInfo.contactKey);
    }
}
