/*
 * Pauses and resumes a voice note around a seek-bar drag. Touch start pauses playback if this
 * row's message is playing. Touch end seeks and resumes only in that case, and always caches the
 * final progress under the message's key.
 */
package com.quanotor;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * True only between a touch start that paused this row's playback and the matching touch end.
     */
    boolean seeking;
    final ConversationRowAudio row;

    ProgressSeekListener(final ConversationRowAudio row) {
        this.row = row;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        this.seeking = false;
        if (VoiceNotePlayer.isPlayingMessage(this.row.message) && VoiceNotePlayer.isAnyPlaying()) {
            ConversationRowAudio.getVoiceNotePlayer(this.row).pause();
            this.seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (VoiceNotePlayer.isPlayingMessage(this.row.message) && !VoiceNotePlayer.isAnyPlaying() && this.seeking) {
            this.seeking = false;
            ConversationRowAudio.getVoiceNotePlayer(this.row).seekTo(ConversationRowAudio.getSeekBar(this.row).getProgress());
            ConversationRowAudio.getVoiceNotePlayer(this.row).play();
        }
        // Runs even when nothing was paused, so the last dragged position is kept for the message.
        ConversationRowAudio.getCache().put(this.row.message.connection, ConversationRowAudio.getSeekBar(this.row).getProgress());
    }
}
