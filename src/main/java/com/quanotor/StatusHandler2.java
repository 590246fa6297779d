/*
 * Handles SetStatus's update result. On message 1 it shows App.pendingName formatted in the status
 * text, puts the name at the front of the status list unless it is already there, refreshes the
 * adapter and saves the list. Any other message shows a failure toast. Both paths remove dialog 2
 * and give the status layout a new DialogOpenClickListener.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.TextFormatter;

import java.util.Iterator;

class StatusHandler2 extends Handler {
    final SetStatus status;

    StatusHandler2(SetStatus paramSetStatus) {
        this.status = paramSetStatus;
    }

    @Override
    public void handleMessage(Message paramMessage) {

        int debug = App.debugFlag;

        if (paramMessage.what == 1) {

            this.status.statusText.setText(TextFormatter.format(
                    App.pendingName, this.status.getBaseContext()));
            Iterator<String> iterator = SetStatus.statuses.iterator();
            boolean found = false;

            // Linear search by equals; with debugFlag set only the first entry is compared, so a
            // name further down the list can be added again.
            while (iterator.hasNext()) {

                if (iterator.next().equals(App.pendingName)) {

                    found = true;
                    break;

                }

                if (debug != 0)
                    break;

            }

            if (!found)
                SetStatus.statuses.add(0, App.pendingName);

            // The adapter is refreshed after the list changes and before saveStatuses writes it.
            this.status.adapter.notifyDataSetInvalidated();
            SetStatus.saveStatuses(this.status);

            if (debug != 0)
                App.showToast(App.instance, R.string.status_update_failed, 0);

        } else {

            App.showToast(App.instance, R.string.status_update_failed, 0);

        }

        this.status.removeDialog(2);
        SetStatus.getStatusLayout(this.status).setOnClickListener(
                new DialogOpenClickListener(this));

    }
}
