/*
 * Shows a precomputed restore size text and hides the size-calculation progress view, doing
 * nothing once GoogleDriveUtils reports the activity gone.
 */
package com.quanotor.gdrive;

import android.view.View;
import android.widget.TextView;

import com.quanotor.R;

class RestoreSizeInfoRunnable
implements Runnable {
    final String text;
    final GoogleDriveActivity activity;

    RestoreSizeInfoRunnable(GoogleDriveActivity googleDriveActivity, String text) {
        this.activity = googleDriveActivity;
        this.text = text;
    }

    @Override
    public void run() {
        TextView textView = (TextView)this.activity.findViewById(R.id.gdrive_restore_size_info);
        View view = this.activity.findViewById(R.id.calculating_transfer_size_progress_bar);
        // The views are looked up before this check but are only touched after it.
        if (GoogleDriveUtils.isActivityGone(this.activity)) {
            return;
        }
        textView.setText(this.text);
        // 8 is View.GONE, so the progress view also stops taking layout space.
        view.setVisibility(8);
    }
}
