/*
 * Runnable that resets a contact's thumb and full versions to 0 unless they equal the given
 * version. It then records the contact key, schedules a backup for it and posts a RefreshRunnable
 * to the app's handler.
 */
package com.quanotor;

class UpdateRunnable implements Runnable {
    final MessagingCallbacks owner;
    final Contact contact;
    final int versionId;

    UpdateRunnable(MessagingCallbacks messagingCallbacks, Contact contactObj, int version) {
        owner = messagingCallbacks;
        contact = contactObj;
        versionId = version;
    }

    @Override
    public void run() {
        int thumbVersion;
        int fullVersion;

        // Example: versionId 7 with thumbVersion 7 and fullVersion 5 gives setVersions(7, 0).
        if (contact.thumbVersion != versionId) {
            thumbVersion = 0;
        } else {
            thumbVersion = contact.thumbVersion;
        }

        if (contact.fullVersion != versionId) {
            fullVersion = 0;
        } else {
            fullVersion = contact.fullVersion;
        }

        contact.setVersions(thumbVersion, fullVersion);
        App.logger.record(contact.contactKey);
        App.backupTimer.schedule(contact.contactKey);
        App.instance.getHandler().post(new RefreshRunnable(this));
    }
}
