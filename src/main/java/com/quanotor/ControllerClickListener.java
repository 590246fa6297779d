/*
 * Click listener that cancels a backup restore by calling onRestoreCancel on its
 * RestoreBackupActivity.
 */
package com.quanotor;

import android.view.View;

class ControllerClickListener implements View.OnClickListener {
    final RestoreBackupActivity controller;

    ControllerClickListener(RestoreBackupActivity controller) {
        this.controller = controller;
    }

    public void onClick(View v) {
        this.controller.onRestoreCancel();
    }
}
