/*
 * Click handler that hands its popup to PopupNotification.showNextOf, whatever view was clicked.
 */
package com.quanotor.notification;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PopupNotification notification;

    CloseClickListener(PopupNotification notification) {this.notification = notification;}

    @Override
    public void onClick(View view) {
        PopupNotification.showNextOf(this.notification);
    }
}
