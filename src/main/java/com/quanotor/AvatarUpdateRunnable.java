/*
 * Runnable that looks up the contact for the stored jid and passes it, with the owning task's
 * group, to ProfilePhotoHelper.createThumbnail.
 */
package com.quanotor;

class AvatarUpdateRunnable implements Runnable {
    final NewGroupStatusTask owner;
    final String jid;

    AvatarUpdateRunnable(final NewGroupStatusTask owner, final String jid) {
        this.owner = owner;
        this.jid = jid;
    }

    @Override
    public void run() {
        ProfilePhotoHelper.createThumbnail(App.contactStore.getContact(this.jid), this.owner.owner.group);
    }
}
