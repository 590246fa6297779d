/*
 * After App.checkPrivacy, adds the current message's connection to the popup's shown-message keys
 * and the open chat's contact key to its viewed chat ids, each only when it is present.
 */
package com.quanotor.notification;

import android.view.View;

import com.quanotor.App;

class SelectClickListener implements View.OnClickListener {

    final PopupNotification notification;

    SelectClickListener(PopupNotification notification){
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        App.checkPrivacy();
        if (PopupNotification.getCurrentMessage(this.notification) != null){
            PopupNotification.getShownMessageKeys(this.notification).add(PopupNotification.getCurrentMessage(this.notification).connection);
        }
        if (PopupNotification.getChat(this.notification) != null)
            PopupNotification.getViewedChatIds(this.notification).add(PopupNotification.getChat(this.notification).contactKey);
    }
}
