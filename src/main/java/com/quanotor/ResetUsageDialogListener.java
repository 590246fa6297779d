/*
 * Handles the confirmation to reset network usage. Only the positive button clears the counters in
 * StatisticsManager and then redraws the screen's usage summaries; other buttons do nothing.
 */
package com.quanotor;

import android.content.DialogInterface;

class ResetUsageDialogListener implements DialogInterface.OnClickListener {
    final SettingsNetworkUsage settings;

    ResetUsageDialogListener(SettingsNetworkUsage settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The reset must come first so the refresh shows the cleared counters.
            StatisticsManager.reset();
            SettingsNetworkUsage.refreshUsageSummaries(this.settings);
        }
    }
}
