/*
 * Drops any privacy changes that are still pending, shows the failure toast and refreshes the
 * active privacy screen, if there is one. When nothing is pending it does nothing.
 */
package com.quanotor;

final class PrivacySettingsResetTask
implements Runnable {
    PrivacySettingsResetTask() {
    }

    @Override
    public void run() {
        if (!SettingsPrivacy.getPendingChanges().isEmpty()) {
            SettingsPrivacy.getPendingChanges().clear();
            App.showToast(App.instance.getApplicationContext(), R.string.failed_to_update_privacy_settings, 1);
            // The refresh is skipped when no privacy screen instance is active.
            if (SettingsPrivacy.getActiveInstance() != null) {
                SettingsPrivacy.refresh(SettingsPrivacy.getActiveInstance());
            }
        }
    }
}
