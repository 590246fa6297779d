package com.quanotor;

class ConversationLayoutRunnable implements Runnable {

    ConversationLayoutRunnable(Conversation owner) {
        conversation = owner;
    }

    @Override
    public void run() {
        Conversation.getContainer(conversation).setUnfreezeHeight();
        Conversation.getContainer(conversation).requestLayout();
    }

    final Conversation conversation;
}
