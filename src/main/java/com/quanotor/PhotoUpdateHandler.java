/*
 * Reports a failed photo update: any message shows a failure toast, worded for a group or a
 * profile by contact type, and hides the progress bar.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class PhotoUpdateHandler extends Handler {
    final ViewProfilePhoto photo;

    PhotoUpdateHandler(ViewProfilePhoto photo) {
        this.photo = photo;
    }

    @Override
    public void handleMessage(Message message) {
        App.showToast(
                App.instance,
                ViewProfilePhoto.getContact(this.photo).isGroup()
                        ? R.string.failed_update_photo
                        : R.string.failed_update_profile_photo,
                0);
        // 8 is View.GONE, so the bar also stops taking layout space.
        this.photo.findViewById(R.id.progress_bar).setVisibility(8);
    }
}
