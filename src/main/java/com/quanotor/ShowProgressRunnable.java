/*
 * Shows the conversations screen's Drive progress bar in indeterminate mode, meant to run on the
 * UI thread because it changes views directly.
 */
package com.quanotor;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final ConversationsHeaderHolder owner;

    ShowProgressRunnable(ConversationsHeaderHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ConversationsFragment.getDriveProgressBar(this.owner.fragment).setVisibility(View.VISIBLE);
        // Indeterminate mode shows ongoing activity without a percentage.
        ConversationsFragment.getDriveProgressBar(this.owner.fragment).setIndeterminate(true);
    }
}
