/*
 * Each player callback updates one audio row through ConversationRowAudio's static accessors for
 * its control button, seek bar and duration text. Open and retry show the play image, and close
 * and cancel show the pause image. Cancel and retry also swap the visualizer and the icon.
 */
package com.quanotor;

import android.text.format.DateUtils;

/** Mirrors the voice note player's progress in a conversation's audio row. */
class AudioPlaybackListener implements ProgressCallback {
    final ConversationRowAudio row;

    AudioPlaybackListener(ConversationRowAudio row) {
        this.row = row;
    }

    @Override
    public void onOpen() {
        ConversationRowAudio.getControlButton(this.row).setImageResource(R.drawable.inline_audio_play);
    }

    @Override
    public void onProgress(int position) {
        ConversationRowAudio.getSeekBar(this.row).setProgress(position);
        // The position is in milliseconds and is shown in whole seconds: 75500 ms becomes 75 and
        // is displayed as "01:15".
        ConversationRowAudio.getDurationView(this.row).setText(DateUtils.formatElapsedTime(position / 1000));
    }

    @Override
    public void onToggle(boolean earpiece) {
    }

    @Override
    public void onClose() {
        ConversationRowAudio.getControlButton(this.row).setImageResource(R.drawable.inline_audio_pause);
    }

    @Override
    public void onCancel() {
        ConversationRowAudio.getControlButton(this.row).setImageResource(R.drawable.inline_audio_pause);
        // The seek bar's maximum is set to the player's duration, so the millisecond positions
        // passed to onProgress span the whole bar.
        ConversationRowAudio.getSeekBar(this.row).setMax(ConversationRowAudio.getVoiceNotePlayer(this.row).getDuration());
        ConversationRowAudio.showVisualizerFor(this.row);
    }

    @Override
    public void onRetry() {
        ConversationRowAudio.getControlButton(this.row).setImageResource(R.drawable.inline_audio_play);
        // Retry puts the bar back at zero and shows the full length instead of the elapsed time,
        // so a 42000 ms note reads "00:42".
        ConversationRowAudio.getSeekBar(this.row).setProgress(0);
        ConversationRowAudio.getDurationView(this.row).setText(DateUtils.formatElapsedTime(ConversationRowAudio.getVoiceNotePlayer(this.row).getDuration() / 1000));
        ConversationRowAudio.showIconFor(this.row);
    }
}
