/*
 * Switches the activity into its restore-in-progress layout. It hides the error info and restore
 * action views, and shows the animation view, progress bar and info text. Then it starts the idle
 * animation and sets the preparation message.
 */
package com.quanotor.gdrive;

import com.quanotor.R;

class ShowRestoreViewRunnable
implements Runnable {
    final GoogleDriveActivity activity;

    ShowRestoreViewRunnable(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public void run() {
        // The animation view is looked up once and cached on the activity, so later runs reuse it.
        if (GoogleDriveActivity.getAnimationView(this.activity) == null) {
            GoogleDriveActivity.setAnimationView(this.activity, (GoogleDriveRestoreAnimationView)this.activity.findViewById(R.id.google_drive_restore_animation_view));
        }
        this.activity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
        this.activity.findViewById(R.id.restore_actions_view).setVisibility(8);
        // 0 is View.VISIBLE; the earlier 8s are View.GONE.
        GoogleDriveActivity.getAnimationView(this.activity).setVisibility(0);
        GoogleDriveActivity.getProgressBar(this.activity).setVisibility(0);
        GoogleDriveActivity.getProgressInfoView(this.activity).setVisibility(0);
        GoogleDriveActivity.getAnimationView(this.activity).startIdleAnimation();
        GoogleDriveActivity.getProgressInfoView(this.activity).setText(R.string.activity_gdrive_restore_messages_preparation_message);
    }
}
