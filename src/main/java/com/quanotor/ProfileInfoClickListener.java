/*
 * Starts the profile photo picker for the contact shown by the profile activity when the bound
 * view is clicked.
 */
package com.quanotor;

import android.view.View;

class ProfileInfoClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    ProfileInfoClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ProfilePhotoHelper.startPhotoPicker(ProfileInfoActivity.getContact(activity), activity, 12);
    }
}
