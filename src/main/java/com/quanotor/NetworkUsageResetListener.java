package com.quanotor;

import android.content.DialogInterface;

/**
 * Click listener for the reset confirmation.
 *
 * On the positive button, resets the statistics and updates the network usage settings screen.
 */
class NetworkUsageResetListener implements DialogInterface.OnClickListener {
  final SettingsNetworkUsage settingsNetworkUsage;

  NetworkUsageResetListener(SettingsNetworkUsage settingsNetworkUsage) {
    this.settingsNetworkUsage = settingsNetworkUsage;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    if (i == -1) {
      StatisticsManager.reset();
      SettingsNetworkUsage.refreshUsageSummaries(this.settingsNetworkUsage);
    }
  }
}
