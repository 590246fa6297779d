/*
 * Dragging seeks the player and updates the time text; progress updates are held back while the
 * thumb is down.
 */
package com.quanotor;

import android.text.format.DateUtils;
import android.widget.SeekBar;

/** Seeks the voice note or audio of the media viewer while the user drags its seek bar. */
class MediaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaView mediaView;

    MediaSeekBarListener(MediaView mediaView, EmptyMarker marker) {
        this.mediaView = mediaView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek, so progress set by code doesn't seek back; 65000 ms shows as
        // 01:05.
        if (fromUser && MediaView.getPlayer(this.mediaView) != null) {
            MediaView.getPlayer(this.mediaView).seekTo(progress);
            MediaView.getTimeText(this.mediaView).setText(DateUtils.formatElapsedTime(progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pending progress messages are dropped while the thumb is held, and on release message 0
        // is sent again only if the player is playing.
        MediaView.getProgressHandler(this.mediaView).removeMessages(0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (MediaView.getPlayer(this.mediaView) != null && MediaView.getPlayer(this.mediaView).isPlaying()) {
            MediaView.getProgressHandler(this.mediaView).sendEmptyMessage(0);
        }
    }
}
