/*
 * Gesture listener for the popup's message gallery. Gallery positions 1 to size show messages 0 to
 * size-1, and landing on edge position 0 or size+1 jumps to the opposite end so paging wraps
 * around. The start of a swipe records the current message and chat as viewed.
 */
package com.quanotor.notification;

import android.view.MotionEvent;

import com.quanotor.App;
import com.quanotor.GestureListener;

class NotificationPageListener implements GestureListener {
    /**
     * Set while onPositionSet runs, so any call made before the previous one finishes is ignored.
     */
    boolean scrolling;
    final PopupNotification popup;
    
    NotificationPageListener(PopupNotification aPopup) {
        super();
        this.popup = aPopup;
    }
    
    @Override
    public void onCancel() {
    }
    
    @Override
    public void onPositionSet(int index) {
    	boolean alternate = PopupNotification.alternateMode;
        if(!this.scrolling) {
        	this.scrolling = true;
        	// Each break leaves the chain once a case is handled. In alternate mode the later
        	// checks also run.
        	positioning: {
	            // With one message, message 0 is shown whatever the index.
	            if(PopupNotification.getMessages(this.popup).size() == 1) {
	                this.popup.showMessageAt(0);
	                if(!alternate) break positioning;
	            }
	            // Example with 3 messages: index 0 sets screen 4, scrolls to position 3 and shows
	            // message 2, the last one.
	            if(index == 0) {
	                PopupNotification.getGallery(this.popup).setCurrentScreen(PopupNotification.getMessages(this.popup).size()
	                        + 1);
	                PopupNotification.getGallery(this.popup).scrollToPosition(PopupNotification.getMessages(this.popup).size());
	                this.popup.showMessageAt(PopupNotification.getMessages(this.popup).size() - 1);
	                if(!alternate) break positioning;
	            }
	            // Example with 3 messages: index 4 sets screen 0, scrolls to position 1 and shows
	            // message 0.
	            if(index == PopupNotification.getMessages(this.popup).size() + 1) {
	                PopupNotification.getGallery(this.popup).setCurrentScreen(0);
	                PopupNotification.getGallery(this.popup).scrollToPosition(1);
	                this.popup.showMessageAt(0);
	                if(alternate) this.popup.showMessageAt(index - 1);
	            } else {
	                this.popup.showMessageAt(index - 1);
	            }
        	}
            this.scrolling = false;
        }
    }
    
    @Override
    public void onScrolled(int amount) {
    }
    
    @Override
    public void onSwipeEnd() {
    }
    
    @Override
    public void onSwipeStart() {
        // App.checkPrivacy is called before anything is recorded.
        App.checkPrivacy();
        // Both additions are guarded against null, so a swipe with no current message or chat
        // records nothing for it.
        if (PopupNotification.getCurrentMessage(this.popup) != null) {
        	PopupNotification.getShownMessageKeys(this.popup).add(PopupNotification.getCurrentMessage(this.popup).connection);
        }
        if (PopupNotification.getChat(this.popup) != null) {
            PopupNotification.getViewedChatIds(this.popup).add(PopupNotification.getChat(this.popup).contactKey);
        }
    }
    
    @Override
    public void onTouch(MotionEvent event) {
    }
}
