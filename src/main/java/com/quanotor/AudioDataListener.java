/*
 * Forwards each batch of received audio bytes to the row's visualizer as samples, and drops the
 * batch while that row has no visualizer.
 */
package com.quanotor;

class AudioDataListener implements ByteArrayCallback {
    final ConversationRowAudio row;

    AudioDataListener(ConversationRowAudio row) {
        this.row = row;
    }

    public void onBytesReceived(byte[] bytes) {
        if (ConversationRowAudio.getVisualizer(this.row) != null) {
            ConversationRowAudio.getVisualizer(this.row).setSamples(bytes);
        }
    }
}
