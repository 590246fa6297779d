/*
 * Dialog button handler that swaps dialogs on the restorer's activity. It removes dialog 105
 * rather than just dismissing it, then shows dialog 106.
 */
package com.quanotor;

import android.content.DialogInterface;

class DialogSwitchClickListener implements DialogInterface.OnClickListener {
    final MessageStoreRestorer host;

    DialogSwitchClickListener(MessageStoreRestorer activityProvider) {
        this.host = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        MessageStoreRestorer.getActivity(this.host).removeDialog(105);
        MessageStoreRestorer.getActivity(this.host).showDialog(106);
    }
}
