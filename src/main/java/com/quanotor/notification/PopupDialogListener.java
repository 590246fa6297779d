/*
 * Handler for any dialog button: it removes managed dialog 106 from the popup, so a later
 * showDialog creates it anew.
 */
package com.quanotor.notification;

import android.content.DialogInterface;

class PopupDialogListener implements DialogInterface.OnClickListener {
    final PopupNotification popup;
    
    PopupDialogListener(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.popup.removeDialog(106);
    }
}
