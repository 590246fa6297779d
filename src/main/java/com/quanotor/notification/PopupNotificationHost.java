/*
 * Callback given to shared code by the popup: each show method shows a toast on the application
 * context, centered for formatted and plain text, while the credential, state and progress methods
 * return false or do nothing.
 */
package com.quanotor.notification;

import com.quanotor.App;
import com.quanotor.BackupCallback;

class PopupNotificationHost implements BackupCallback {
    final PopupNotification popup;
    
    PopupNotificationHost(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public boolean checkCredentials(String host, String share) {
        return false;
    }
    
    @Override
    public void dismissProgress() {
    }
    
    @Override
    public boolean isCancelled() {
        return false;
    }
    
    @Override
    public boolean isConnected() {
        return false;
    }
    
    @Override
    public boolean isReady() {
        return false;
    }
    
    @Override
    public void showFormattedMessage(int requestId, int stringId, String[] items)  {
        // The cast to Object[] spreads the items as separate format arguments instead of passing
        // the array as one argument.
        App.showCenteredToast(App.instance.getApplicationContext(), this.popup.getString(stringId, ((Object[])items)), 0);
    }
    
    @Override
    public void showMessage(int messageId) {
        App.showToast(App.instance.getApplicationContext(), messageId, 0);
    }
    
    @Override
    public void showMessageText(String text) {
        App.showCenteredToast(App.instance.getApplicationContext(), text, 0);
    }
    
    @Override
    public void showProgress(int first, int second) {
    }
}
