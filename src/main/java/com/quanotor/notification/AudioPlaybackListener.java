/*
 * Receives ProgressCallback events for one voice note and keeps the popup's inline controls in
 * step with them. It swaps the play button image, moves the progress bar and elapsed-time label
 * forward, and shows or hides the popup's proximity overlay.
 */
package com.quanotor.notification;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotor.R;
import com.quanotor.ProgressCallback;
import com.quanotor.VoiceNotePlayer;

class AudioPlaybackListener implements ProgressCallback {

    final PopupNotification notification;
    final ProgressBar progressBar;
    final TextView timeView;
    final ImageButton playButton;
    final VoiceNotePlayer player;
    /**
     * The last whole second written to the time label; -1 makes the next progress update redraw
     * it.
     */
    int lastSecond;

    AudioPlaybackListener(final PopupNotification notification, final ImageButton playButton, final ProgressBar progressBar,final VoiceNotePlayer player, final TextView timeView) {
        this.notification = notification;
        this.playButton = playButton;
        this.progressBar = progressBar;
        this.player = player;
        this.timeView = timeView;
        this.lastSecond = -1;
    }

    @Override
    public void onCancel() {
        this.playButton.setImageResource(R.drawable.inline_audio_pause);
        // Resets the bar's range to the clip length in milliseconds, which onProgress then uses as
        // its upper clamp.
        this.progressBar.setMax(this.player.getDuration());
        this.lastSecond = -1;
    }

    @Override
    public void onClose() {
        this.playButton.setImageResource(R.drawable.inline_audio_pause);
    }

    @Override
    public void onOpen() {
        this.playButton.setImageResource(R.drawable.inline_audio_play);
    }

    @Override
    public void onProgress(int position) {
        // Clamps the position to the bar's range, then redraws the label only when the whole
        // second changes; positions 3000 through 3999 all map to second 3, so only the first of
        // them updates the text.
        position = Math.min(position, this.progressBar.getMax());
        if (this.lastSecond != position / 1000) {
            this.lastSecond = position / 1000;
            this.timeView.setText(DateUtils.formatElapsedTime(this.lastSecond));
        }
        // The bar only moves forward here, and onRetry is what sets it back to zero.
        if (this.progressBar.getProgress() < position) {
            this.progressBar.setProgress(position);
        }
    }

    @Override
    public void onRetry() {
        this.playButton.setImageResource(R.drawable.inline_audio_play);
        this.progressBar.setProgress(0);
        this.timeView.setText(DateUtils.formatElapsedTime(this.player.getDuration() / 1000));
    }

    @Override
    public void onToggle(boolean visible) {
        View overlay = this.notification.findViewById(R.id.proximity_overlay);
        overlay.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
