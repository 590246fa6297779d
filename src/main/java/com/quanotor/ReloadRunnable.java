/*
 * Ends the pending callbacks for the holder's chat id, then adds that chat through App.addChat, in
 * that order.
 */
package com.quanotor;

class ReloadRunnable implements Runnable {
    final MessageBatchRunnable holder;

    ReloadRunnable(MessageBatchRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        App.notifyCallbacksEnd(this.holder.chat.id);
        App.addChat(this.holder.chat);
    }
}
