package com.quanotor;

import android.view.KeyEvent;
import android.widget.TextView;

class ConversationSendActionListener implements TextView.OnEditorActionListener {
    final Conversation conversation;

    ConversationSendActionListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        int debug = App.debugFlag;
        boolean ret = true;
        if (actionId == 4 /*EditorInfo.IME_ACTION_SEND*/) {
            //handle sending a message
            Conversation.sendText(conversation);
            return ret;
        }
        //non send action
        if (event == null || event.getKeyCode() != 66) {
            return false;
        } else {
            //if the key pressed was the Enter key
            if (conversation.enterHandled) {
                conversation.enterHandled = false;
                if (debug == 0)
	                return ret;
            }

            insertNewline: {
                if (Conversation.enterIsSend) {
                    Conversation.sendText(conversation);
                    if (debug == 0)
                        break insertNewline;
                }
                int start = Conversation.getEntry(conversation).getSelectionStart();
                int end = Conversation.getEntry(conversation).getSelectionEnd();

                //checks if the cursor is in the last position
                if (start != Conversation.getEntry(conversation).length()) {
                    //if it's not, puts the '\n' in the right place
                    Conversation.getEntry(conversation).getText().replace(Math.min(start, end), Math.max(start, end), "\n", 0, 1);

                    if (debug != 0)
                        Conversation.getEntry(conversation).append("\n");

                } else {
                    //add a newline
                    Conversation.getEntry(conversation).append("\n");
                }
            }
            conversation.enterHandled = true;
        }
        return true;
    }
}
