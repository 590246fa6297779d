/*
 * Runnable that passes its text to onCaption of each ConversationRow among the list view's
 * attached children, so only rows currently laid out are reached, not off-screen items.
 */
package com.quanotor;

import android.view.View;

class HighlightRunnable
    implements Runnable {

    final Conversation conversation;
    final String text;

    HighlightRunnable(Conversation conversation, String s) {
        this.conversation = conversation;
        text = s;
    }

    @Override
    public void run() {
        int flag = App.debugFlag;
        for (int i = 0; i < conversation.listView.getChildCount(); i++) {
            View view = conversation.listView.getChildAt(i);
            if (view instanceof ConversationRow) {
                ((ConversationRow) view).onCaption(text);
            }
            // With App.debugFlag set, only the first child is visited.
            if (flag != 0) {
                break;
            }
        }
    }
}
