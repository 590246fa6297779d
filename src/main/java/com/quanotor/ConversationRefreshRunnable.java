/*
 * Runnable that clears the given conversation's subtitle by passing null to
 * Conversation.setSubtitle when run.
 */
package com.quanotor;

class ConversationRefreshRunnable implements Runnable {
    final Conversation conversation;
    
    ConversationRefreshRunnable(Conversation conversation) {
        this.conversation = conversation;
    }
    
    @Override
    public void run() {
        Conversation.setSubtitle(this.conversation, (String)null);
    }
}
