/*
 * Any button on this dialog removes dialog 123, which also discards its saved state, so it is
 * built fresh the next time it is shown.
 */
package com.quanotor;

import android.content.DialogInterface;

class SettingsHelpClickListener3
implements DialogInterface.OnClickListener {
    final SettingsHelp settingsHelp;

    SettingsHelpClickListener3(SettingsHelp settingsHelp) {
        this.settingsHelp = settingsHelp;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.settingsHelp.removeDialog(123);
    }
}
