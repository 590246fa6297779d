/*
 * Finishes the activity reached through the message store restorer when any dialog button is
 * pressed, whichever button it was.
 */
package com.quanotor;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final MessageStoreRestorer owner;

    FinishActivityListener(MessageStoreRestorer activityProvider) {
        this.owner = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessageStoreRestorer.getActivity(owner).finish();
    }
}
