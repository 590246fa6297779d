/*
 * Runnable that refreshes the conversation subtitle and turns on end ellipsizing for it, but only
 * when the LoadTextTask's text equals the conversation contact's contactKey; otherwise it does
 * nothing.
 */
package com.quanotor;

import android.text.TextUtils;

class ConversationEllipsizeTask implements Runnable {
    final LoadTextTask loadTextTask;

    ConversationEllipsizeTask(LoadTextTask loadtexttask){
        super();
        loadTextTask = loadtexttask;
    }

    @Override
    public void run() {
        if(LoadTextTask.getText(loadTextTask).equals(loadTextTask.conversation.contact.contactKey)) {
            Conversation.updateSubtitle(loadTextTask.conversation);
            Conversation.getSubtitleView(loadTextTask.conversation).setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
