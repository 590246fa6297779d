/*
 * Editor listener that sends the popup's reply on action id 4 and returns true to consume it.
 * Other actions return false, so the default handling runs.
 */
package com.quanotor.notification;

import android.view.KeyEvent;
import android.widget.TextView;

class PopupEditorListener implements TextView.OnEditorActionListener {
    
    final PopupNotification popup;
    
    PopupEditorListener(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean result = false;
        
        if(actionId == 4) {
        	PopupNotification.sendReplyOf(this.popup);
            result = true;
        }
        
        return result;
    }
}
