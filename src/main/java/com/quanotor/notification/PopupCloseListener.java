/*
 * Handler for the close button: it stops the notification sound, marks the popup's messages viewed
 * and finishes the activity.
 */
package com.quanotor.notification;

import android.view.View;

import com.quanotor.App;

class PopupCloseListener implements View.OnClickListener {
    final PopupNotification popup;
    
    PopupCloseListener(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public void onClick(View view) {
        App.notificationPlayer.stop();
        PopupNotification.markViewedOf(this.popup);
        this.popup.finish();
    }
}
