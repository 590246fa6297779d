/*
 * Runs chat database events on an Android Handler. It reads a Packet from message.obj and, based
 * on message.what, forwards it to the owner's listener and tracker: 3 deletes, 4 untracks then
 * updates, 5 updates then tracks, 6 tracks with false, and 7 reports a state change.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.quanotor.protocol.Packet;

class ChatDatabaseHandler extends Handler
{
    final ChatDatabase owner;
    
    ChatDatabaseHandler(final ChatDatabase owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // When Contact.flag is true no case breaks, so control falls into every later case. For
        // example, what 4 then also runs cases 5, 6 and 7.
        final boolean flag = Contact.flag;
        // The cast happens before the switch, so obj must be a Packet or null for every what
        // value, including 7 and unknown codes.
        final Packet chatMessage = (Packet)message.obj;
        switch (message.what) {
            case 3:
                ChatDatabase.getListener(this.owner).onMessageDeleted(chatMessage);
                if (!flag) {
                    break;
                }
            case 4:
                ChatDatabase.getTracker(this.owner).untrack(chatMessage.connection.remoteJid);
                ChatDatabase.getListener(this.owner).onMessageUpdated(chatMessage, message.arg1);
                if (!flag) {
                    break;
                }
            case 5:
                ChatDatabase.getListener(this.owner).onMessageUpdated(chatMessage, message.arg1);
                ChatDatabase.getTracker(this.owner).track(chatMessage.connection.remoteJid);
                if (!flag) {
                    break;
                }
            case 6:
                ChatDatabase.getTracker(this.owner).track(chatMessage.connection.remoteJid, false);
                if (!flag) {
                    break;
                }
            case 7:
                ChatDatabase.getListener(this.owner).onStateChanged();
                break;
            // Codes other than 3 to 7 are dropped without effect.
            default:
                break;
        }
    }
}
