/*
 * Handles the reply button: stops notification playback, keeps any non-blank reply text as the
 * chat's draft, and opens the conversation for the current message's remote jid. It then marks the
 * popup viewed and finishes it.
 */
package com.quanotor.notification;

import android.view.View;

import com.quanotor.App;
import com.quanotor.Conversation;
import com.quanotor.ContactManager2;

class ReplyClickListener implements View.OnClickListener {

    final PopupNotification notification;

    ReplyClickListener(final PopupNotification notification){
        this.notification = notification;
    }

    @Override
    public void onClick(View view){
        App.notificationPlayer.stop();
        String str = PopupNotification.getEntryView(this.notification).getText().toString().trim();
        // Blank text is not stored, so any draft already kept for the chat stays as it was.
        if ((PopupNotification.getChat(this.notification) != null) && (str.length() > 0)){
            Conversation.drafts.put(PopupNotification.getChat(this.notification).contactKey, str);
        }
        notification.startActivity(Conversation.createIntent(ContactManager2.resolveContact(PopupNotification.getCurrentMessage(this.notification).connection.remoteJid)));
        PopupNotification.markViewedOf(this.notification);
        this.notification.finish();
    }
}
