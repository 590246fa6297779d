package com.quanotor;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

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
            ConversationRowAudio.getPlayer(this.row).pause();
            this.seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (VoiceNotePlayer.isPlayingMessage(this.row.message) && !VoiceNotePlayer.isAnyPlaying() && this.seeking) {
            this.seeking = false;
            ConversationRowAudio.getPlayer(this.row).seekTo(ConversationRowAudio.getSeekView(this.row).getPosition());
            ConversationRowAudio.getPlayer(this.row).resume();
        }
        ConversationRowAudio.getPositions().put(this.row.message.connection, ConversationRowAudio.getSeekView(this.row).getPosition());
    }
}
