package com.quanotor;

class AudioDataListener implements ByteArrayCallback {
    final ConversationRowAudio row;

    AudioDataListener(ConversationRowAudio row) {
        this.row = row;
    }

    public void onBytesReceived(byte[] bytes) {
        if (ConversationRowAudio.getAudioDataHandler(this.row) != null) {
            ConversationRowAudio.getAudioDataHandler(this.row).handleBytes(bytes);
        }
    }
}
