package com.quanotor;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * While the backup is restored, lights the dots between phone and card one after the other,
 * every half second, until the dialog leaves the restoring stage.
 */
class HideDotsRunnable implements Runnable {
    final RestoreBackupActivity dialog;
    private int next;

    HideDotsRunnable(RestoreBackupActivity dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ImageView[] dots = RestoreBackupActivity.getDotViews(this.dialog);
        if (RestoreBackupActivity.getStage(this.dialog) != 1 || dots == null) {
            return;
        }
        AlphaAnimation blink = new AlphaAnimation(1.0f, 0.0f);
        blink.setDuration(450L);
        blink.setFillAfter(true);
        dots[this.next].startAnimation(blink);
        this.next = (this.next + 1) % dots.length;
        RestoreBackupActivity.getHandler(this.dialog).postDelayed(this, 500L);
    }
}
