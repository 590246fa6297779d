/*
 * Message handler that updates MediaView's progress bar and elapsed-time text during playback and
 * resets the controls when playback stops. While the playback state is 4 it clamps and shows the
 * position, then schedules the next message 50 ms later as long as the activity is not finishing
 * and the player is playing. After that, a state other than 5 is switched to 5 with the bar
 * filled, the time taken from the player position and the play icon shown. Without a player
 * nothing happens.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.lanvedor.util.Log;

class MediaViewProgressHandler extends Handler {

    /**
     * Log message written once when playback reaches its end state.
     */
    private static final String tag;
    final MediaView view;

    static {
        // XOR with keys chosen by position modulo 5, then intern and ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    MediaViewProgressHandler(MediaView v) {
        super();
        this.view = v;
    }

    public void handleMessage(Message msg) {
        // Read once so the whole message sees one value of debugFlag.
        int flag = App.debugFlag;
        if (MediaView.getPlayer(view) != null) {
            if (MediaView.getPlaybackState(view) == 4) {
                if (MediaView.getProgressBar(view).getMax() > 0) {
                    // Takes the smaller of the player's duration and the bar maximum, so the
                    // progress never exceeds the bar; e.g. 12500 ms and a max of 12000 give 12000.
                    int duration = Math.min(MediaView.getPlayer(view).getDuration(), MediaView.getProgressBar(view).getMax());
                    // The text changes only when the whole-second value differs, e.g. 12000
                    // against a stored 11500 compares 12 with 11 and updates.
                    if (MediaView.getLastPosition(view) / 1000 != duration / 1000) {
                        MediaView.getTimeText(view).setText(DateUtils.formatElapsedTime((long) (duration / 1000)));
                        MediaView.setLastPosition(view, duration);
                    }
                    MediaView.getProgressBar(view).setProgress(duration);
                    // With debugFlag non-zero the zero-length message is also shown after a normal
                    // update.
                    if (flag != 0) {
                        view.showMessage(R.string.error_zero_audio_length);
                    }
                } else {
                    // A bar maximum of zero or less is reported as zero audio length.
                    view.showMessage(R.string.error_zero_audio_length);
                }
            }
            if (!view.isFinishing() && MediaView.getPlaybackState(view) == 4 && MediaView.getPlayer(view).isPlaying()) {
                // Polls every 50 ms by posting message 0 to MediaView's progress handler while
                // playing; with debugFlag zero the handler stops here.
                MediaView.getProgressHandler(view).sendEmptyMessageDelayed(0, 50);
                if (flag == 0) {
                    return;
                }
            }
            // The state-5 check makes the end-of-playback reset run only once.
            if (MediaView.getPlaybackState(view) != 5) {
                Log.i(tag);
                MediaView.getProgressBar(view).setProgress(MediaView.getProgressBar(view).getMax());
                MediaView.getTimeText(view).setText(DateUtils.formatElapsedTime((long) (MediaView.getPlayer(view).getPosition() / 1000)));
                MediaView.setPlaybackState(view, 5);
                MediaView.getPlayButton(view).setImageDrawable(new com.lanvedor.util.MirroredInsetDrawable(view.getResources().getDrawable(R.drawable.mviewer_play)));
            }
        }
    }
}
