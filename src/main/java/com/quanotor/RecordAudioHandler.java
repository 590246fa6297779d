/*
 * Drives the audio screen's progress display by polling: each message updates the time texts and
 * bars, then reposts itself 50 ms later while work is still going on, and otherwise moves the
 * screen to state 4 and refreshes its controls. In state 3 the player's position in milliseconds
 * feeds both bars; in state 1 the time since a stored start value is shown as elapsed and as
 * remaining out of a 120-second cap, and passing that cap releases the recorder.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

class RecordAudioHandler extends Handler {
    final RecordAudio recordAudio;
    /**
     * Last whole second written to the duration text, so the text is only rewritten when the
     * second changes; starts at 0.
     */
    int lastSecond = 0;

    RecordAudioHandler(RecordAudio recordAudio) {
        this.recordAudio = recordAudio;
    }

    @Override
    public void handleMessage(Message message) {
        int debugFlag = App.debugFlag;
        boolean shouldRefreshControls = false;
        update:
        {
            if (RecordAudio.getState(this.recordAudio) == 3) {
                int currentPosition = RecordAudio.getPlayer(this.recordAudio).getPosition();
                // Example: position 2750 ms gives second 2; ticks every 50 ms rewrite the text
                // only once this moves to 3.
                int currentSecond = currentPosition / 1000;
                if (currentSecond != this.lastSecond) {
                    RecordAudio.getDurationText(this.recordAudio).setText(DateUtils.formatElapsedTime(currentPosition / 1000));
                    this.lastSecond = currentPosition / 1000;
                }
                RecordAudio.getProgressBar(this.recordAudio).setProgress(currentPosition);
                RecordAudio.getSeekBar(this.recordAudio).setProgress(currentPosition);
                // With App.debugFlag at zero the update stops here and the state 1 branch is
                // skipped.
                if (debugFlag == 0) {
                    shouldRefreshControls = false;
                    break update;
                }
            }
            if (RecordAudio.getState(this.recordAudio) == 1) {
                // The stored value is subtracted from the current time in milliseconds, so the
                // difference is the time spent so far.
                long elapsedMillis = System.currentTimeMillis() - RecordAudio.getPlaybackPosition(this.recordAudio);
                // Recording stops after two minutes
                if (elapsedMillis <= 120000) {
                    shouldRefreshControls = false;
                } else {
                    // Past 120000 ms the recorder is released, the state becomes 4 and the
                    // controls are refreshed; setting the flag to true stops the repost below.
                    RecordAudio.releaseRecorderFor(this.recordAudio);
                    RecordAudio.setState(this.recordAudio, 4);
                    RecordAudio.updateControlsFor(this.recordAudio, RecordAudio.getState(this.recordAudio));
                    shouldRefreshControls = true;
                    if (debugFlag == 0) {
                        break update;
                    }
                }
                long elapsedSeconds = elapsedMillis / 1000;
                // Remaining time counts down from 120: at 45500 ms elapsed, seconds is 45, so the
                // duration shows 01:15 and the position 00:45.
                RecordAudio.getDurationText(this.recordAudio).setText(DateUtils.formatElapsedTime(120 - elapsedSeconds));
                RecordAudio.getPositionText(this.recordAudio).setText(DateUtils.formatElapsedTime(elapsedSeconds));
                RecordAudio.getProgressBar(this.recordAudio).setProgress((int) elapsedMillis);
            } else {
                shouldRefreshControls = false;
            }
        }
        // Reposts only when nothing was stopped above, the activity is not finishing, and either
        // the player is still playing in state 3 or the state is 1.
        if (!shouldRefreshControls && !this.recordAudio.isFinishing()
                && (RecordAudio.getState(this.recordAudio) == 3 && RecordAudio.getPlayer(this.recordAudio).isPlaying()
                || RecordAudio.getState(this.recordAudio) == 1)) {
            RecordAudio.getProgressHandler(this.recordAudio).sendEmptyMessageDelayed(0, 50);
            if (debugFlag == 0) {
                return;
            }
        }
        // Reached once polling ends: in state 3 playback is over, so the seek bar goes back to 0.
        if (RecordAudio.getState(this.recordAudio) == 3) {
            RecordAudio.getSeekBar(this.recordAudio).setProgress(0);
            if (debugFlag == 0) {
                RecordAudio.setState(this.recordAudio, 4);
                RecordAudio.updateControlsFor(this.recordAudio, RecordAudio.getState(this.recordAudio));
                return;
            }
        }
        if (RecordAudio.getState(this.recordAudio) == 1) {
            // In state 1 the bar is filled to its max so it reads as complete.
            RecordAudio.getProgressBar(this.recordAudio).setProgress(RecordAudio.getProgressBar(this.recordAudio).getMax());
        }
        // Every path that reaches this point ends in state 4, with the controls refreshed to
        // match.
        RecordAudio.setState(this.recordAudio, 4);
        RecordAudio.updateControlsFor(this.recordAudio, RecordAudio.getState(this.recordAudio));
    }
}
