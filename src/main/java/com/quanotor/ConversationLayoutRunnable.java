package com.quanotor;

class ConversationLayoutRunnable implements Runnable {

    ConversationLayoutRunnable(Conversation owner) {
        conversation = owner;
    }

    @Override
    public void run() {
        Conversation.getListView(conversation).setUnfreezeHeight();
        Conversation.getListView(conversation).requestLayout();
    }

    final Conversation conversation;
}
