/*
 * Clears the contact's avatar cache. Then, when a small avatar exists and the contact's
 * fullVersion differs from the owner's versionId, it asks App.sendIfAllowed for the full version;
 * otherwise it dispatches an event for the contact.
 */
package com.quanotor;

class RefreshRunnable implements Runnable {
    final UpdateRunnable owner;

    RefreshRunnable(UpdateRunnable updateRunnable) {
        this.owner = updateRunnable;
    }

    public void run() {
        boolean pending = this.owner.contact.hasSmallAvatar();
        boolean removed = pending && this.owner.contact.fullVersion != this.owner.versionId;
        this.owner.contact.evictAvatarCache();
        // With a non-zero debugFlag, both the send and the dispatch happen.
        if (removed) {
            App.sendIfAllowed(this.owner.contact.contactKey, this.owner.contact.fullVersion, 2);
            if (App.debugFlag == 0) {
                return;
            }
        }
        App.dispatchEvent(this.owner.contact.contactKey);
    }
}
