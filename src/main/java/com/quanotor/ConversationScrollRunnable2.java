/*
 * When run, turns off fast scroll, sets transcript mode 2 (always scroll to the bottom) on the
 * conversation list, and refreshes its adapter.
 */
package com.quanotor;

class ConversationScrollRunnable2 implements Runnable
{
    final Conversation conversation;

    ConversationScrollRunnable2(Conversation conversation)
    {
        this.conversation = conversation;
    }

    @Override
    public void run()
    {
        conversation.listView.setFastScrollEnabled(false);
        conversation.listView.setTranscriptMode(2);
        conversation.adapter.notifyDataSetChanged();
    }
}
