/*
 * Closes dialogs of a MediaView when a chat is selected; the other callbacks do nothing.
 */
package com.quanotor;

import java.util.Collection;

class MediaViewListener implements StatusListener {

    final MediaView view;
    
    MediaViewListener(MediaView mediaView) {
        this.view = mediaView;
    }

    @Override
    public void onSelected(String chatId) {
        // Selecting the view's own chat dismisses dialog 1 and, with debugFlag 0, stops there;
        // otherwise, selecting the current user's contact key dismisses dialog 0.
        if ( MediaView.getChatKey(view) != null && MediaView.getChatKey(view).equals(chatId)) {
        	view.removeDialog(1);
        	if (App.debugFlag == 0)return;
        }
        Contact myContact = App.contactStore.getCurrentUser();
		if (myContact != null) {
			if (chatId.equals(myContact.contactKey)) {
				view.removeDialog(0);
			}
        }
    }

    @Override
    public void onDeleted(String chatId) {
		
	}
    
    @Override
    public void onUpdated(String chatId) {
		
	}

    @Override
	public void onReset() {
		
	}

	@Override
	public void onNameChanged(String chatId) {
		
	}

	@Override
	public void onItemsChanged(Collection conversations) {
	}

}
