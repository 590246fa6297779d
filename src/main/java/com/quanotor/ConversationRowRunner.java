package com.quanotor;

class ConversationRowRunner implements Runnable {
    final ConversationRow row;

    ConversationRowRunner(ConversationRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.rebind();
    }
}
