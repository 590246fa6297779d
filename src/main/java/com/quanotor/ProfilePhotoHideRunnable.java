/*
 * Runnable that hides the reminder's progress view (4 is View.INVISIBLE) when the contact has
 * neither a full nor a thumbnail photo version.
 */
package com.quanotor;

class ProfilePhotoHideRunnable implements Runnable {
    final ProfilePhotoReminder reminder;

    ProfilePhotoHideRunnable(ProfilePhotoReminder reminder) {
        this.reminder = reminder;
    }

    public void run() {
        if (ProfilePhotoReminder.getContact(this.reminder).fullVersion == 0 && ProfilePhotoReminder.getContact(this.reminder).thumbVersion == 0) {
            ProfilePhotoReminder.getProgressView(this.reminder).setVisibility(4);
        }
    }
}
