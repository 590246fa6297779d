/*
 * Turns the release of the Enter key into a send of the conversation's text when
 * Conversation.enterIsSend is on, and consumes that event; every other key event is returned
 * unhandled.
 */
package com.quanotor;

import android.view.KeyEvent;
import android.view.View;

class ConversationKeyListener implements View.OnKeyListener {
    final Conversation conversation;

    ConversationKeyListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only reacts to the Enter key being released
        if (!Conversation.enterIsSend || event == null || event.getKeyCode() != 66 || event.getAction() != 1) {
            return false;
        }
        Conversation.sendText(this.conversation);
        return true;
    }
}
