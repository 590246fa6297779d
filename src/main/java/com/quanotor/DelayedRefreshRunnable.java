/*
 * Background task that waits 300 ms, updates the chat subscription and refreshes the chat for the
 * holder's conversation jid, then posts an ActivityFinisher to the list view so the last step runs
 * on the UI thread.
 */
package com.quanotor;

class DelayedRefreshRunnable implements Runnable {

    final ConversationBlockListener holder;

    DelayedRefreshRunnable(ConversationBlockListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(300L);
            App.setChatSubscription(holder.conversation, Conversation.getBlockCallback(holder.conversation), holder.conversation.jid, true);
            App.messageSender.refreshChat(holder.conversation.jid);
            holder.conversation.listView.post(new ActivityFinisher(this));
        } catch (InterruptedException e) {
        }
    }

}
