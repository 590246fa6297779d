package com.quanotor.gdrive;

import android.content.DialogInterface;

/** Lets the waiting token request go on when the user dismisses the Play services error dialog. */
class PlayServicesCancelListener implements DialogInterface.OnCancelListener {
    final PlayServicesErrorRunnable2 owner;

    PlayServicesCancelListener(PlayServicesErrorRunnable2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        SettingsGoogleDrive.getAuthCondition(this.owner.holder.settings).open();
    }
}
