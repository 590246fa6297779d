/*
 * Hides the progress view of ProfileInfoActivity when the shown contact has fullVersion and
 * thumbVersion both equal to 0; otherwise it does nothing. INVISIBLE keeps the view's layout
 * space.
 */
package com.quanotor;

import android.view.View;

class ProfileVisibilityRunnable implements Runnable {
    final ProfileInfoActivity activity;

    ProfileVisibilityRunnable(final ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((ProfileInfoActivity.getContact(activity).fullVersion == 0) &&
            (ProfileInfoActivity.getContact(activity).thumbVersion == 0)) {
            ProfileInfoActivity.getProgressView(activity).setVisibility(View.INVISIBLE);
        }
    }
}
