/*
 * Redraws the quick-contact activity's floating layout, tints the status bar on newer devices,
 * then shows the layout with a DelayedPostRunnable as its completion callback.
 */
package com.quanotor;

import android.os.Build;

import com.lanvedor.util.FloatingChildLayout;

class QuickContactRefresher implements Runnable {
    final QuickContactActivity activity;

    QuickContactRefresher(QuickContactActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        QuickContactActivity.getLayout(this.activity).invalidate();
        // setStatusBarColor exists only from API 21, so older devices skip the tint.
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.getWindow().setStatusBarColor(this.activity.getResources().getColor(R.color.primary_dark));
        }

        FloatingChildLayout.showWithCallback(QuickContactActivity.getLayout(this.activity), new DelayedPostRunnable(this));
    }
}
