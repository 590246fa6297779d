/*
 * Click handler that forwards any click on its view to the owning RestoreBackupActivity's
 * onRestoreFinish, whatever view fired it.
 */
package com.quanotor;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final RestoreBackupActivity owner;

    ActionClickListener(RestoreBackupActivity restoreBackupActivity) {
        owner = restoreBackupActivity;
    }

    @Override
    public void onClick(View view) {
        owner.onRestoreFinish();
    }
}
