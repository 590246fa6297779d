/*
 * Chat event listener for a message details screen. Update and read events for any message post a
 * refresh runnable to the UI thread. An error naming the chat of the shown message closes the
 * screen once that message can no longer be found.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class MessageDetailsReceiver extends ChatEventAdapter {
    final MessageDetailsActivity details;

    MessageDetailsReceiver(MessageDetailsActivity activity) {
        this.details = activity;
    }

    private void postToUi(Packet message) {
        this.details.runOnUiThread(new MessageDetailsRefreshRunnable(this, message));
    }

    @Override // com.quanotor.ChatEventAdapter
    public void onMessageUpdated(Packet message, int i) {
        postToUi(message);
    }

    @Override // com.quanotor.ChatEventAdapter
    public void onError(String str) {
        // Finishes only when the message is also gone from the sender's records; an error for a
        // chat whose message still exists leaves the screen open.
        if (str != null && str.equals(MessageDetailsActivity.getMessage(this.details).connection.remoteJid) && App.messageSender.findMessage(MessageDetailsActivity.getMessage(this.details).connection) == null) {
            this.details.finish();
        }
    }

    @Override // com.quanotor.ChatEventAdapter
    public void onMessageRead(Packet message) {
        postToUi(message);
    }
}
