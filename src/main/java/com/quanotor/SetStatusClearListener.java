/*
 * Dialog button handler that removes dialog 3, clears the shared static status list, saves the now
 * empty list and refreshes the adapter.
 */
package com.quanotor;

import android.content.DialogInterface;

class SetStatusClearListener implements DialogInterface.OnClickListener {
    final SetStatus statusTask;

    SetStatusClearListener(SetStatus status) {
        this.statusTask = status;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.statusTask.removeDialog(3);
        SetStatus.statuses.clear();
        SetStatus.saveStatuses(this.statusTask);
        this.statusTask.adapter.notifyDataSetChanged();
    }
}
