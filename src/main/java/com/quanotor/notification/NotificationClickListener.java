/*
 * Click handler that hands its popup to PopupNotification.showPreviousOf, whatever view was
 * clicked.
 */
package com.quanotor.notification;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {

    final PopupNotification notification;

    NotificationClickListener(PopupNotification notification) {
        this.notification = notification;
    }

    @Override
    public void onClick(View view) {
        PopupNotification.showPreviousOf(this.notification);
    }
}
