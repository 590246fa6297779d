/*
 * Click handler that starts a restore: every click on the view calls onRestoreStart on the
 * RestoreBackupActivity it holds.
 */
package com.quanotor;

import android.view.View;

class ClickToggleListener implements View.OnClickListener {
    final RestoreBackupActivity view;
    
    ClickToggleListener(RestoreBackupActivity activity) {
        this.view = activity;
    }

    @Override
    public void onClick(View clicked) {
        this.view.onRestoreStart();
    }
}
