/*
 * Drives the audio viewer's play/pause button as a state machine over MediaView's playback state,
 * where 4 is set when playing and 5 when paused. Each click logs the seek bar and state, then does
 * one of four things: resumes a paused player, restarts one that reached the end, pauses a playing
 * one, or, in any other state, sets up a player for the current item and starts it. Before every
 * start it calls App.isVolumeAudible and pauses any playing voice note. It also sends message 0 to
 * the progress handler so the seek bar keeps updating.
 */
package com.quanotor;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;

import java.io.IOException;

class MediaPlayPauseListener implements View.OnClickListener {
    private VoiceNoteSeekBar seekBar;
    private ImageButton playButton;
    final MediaView mediaView;


    /**
     * Four log fragments that are placed between the seek bar progress, its max and the playback
     * state in the click log.
     */
    private static final String[] labels;

    static {

        String[] labels2 = new String[4];

        String encoded = "";
        int step = -1;

        // XOR-decodes the four stored log fragments one after another
        while (true) {
            char[] chars = encoded.toCharArray();

            for (int i = 0, length = chars.length; length > i; i++) {

                char c = chars[i];

                int key;
                switch (i % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 108;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 126;
                        break;
                }
                chars[i] = (char) (c ^ key);
            }

            String s = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());

            switch (step) {

                case 0:
                    labels2[1] = s;
                    encoded = "";
                    step = 1;
                    continue;
                case 1:
                    labels2[2] = s;
                    encoded = "";
                    step = 2;
                    continue;
                case 2:
                    labels2[3] = s;
                    break;

                default:
                    labels2[0] = s;
                    encoded = "";
                    step = 0;
                    continue;

            }
            break;
        }
        labels = labels2;
    }

    public MediaPlayPauseListener(MediaView mediaView, VoiceNoteSeekBar seekBar, ImageButton playButton) {
        this.mediaView = mediaView;
        this.seekBar = seekBar;
        this.playButton = playButton;
    }

    @Override
    public void onClick(View v) {

        int flag = App.debugFlag;
        // The fragments are joined out of index order: 1, progress, 0, max, 3, state, 2.
        Log.i(labels[1] + seekBar.getProgress() + labels[0] + seekBar.getMax() + labels[3] + MediaView.getPlaybackState(this.mediaView) + labels[2] + "");

        // Resume case: the player is paused and the seek bar is strictly between 0 and max, so
        // play continues without a rewind. Example: progress 30 of max 100 in state 5 takes this
        // branch; progress 0 or 100 falls through.
        if (MediaView.getPlaybackState(mediaView) == 5 && seekBar.getProgress() > 0 && seekBar.getProgress() < seekBar.getMax()) {

            MediaView.setPlaybackState(mediaView, 4);
            App.isVolumeAudible(mediaView);
            VoiceNotePlayer.pauseCurrent();
            MediaView.getPlayer(mediaView).start();

            MediaView.getProgressHandler(mediaView).sendEmptyMessage(0);
            playButton.setImageResource(R.drawable.mviewer_pause);

            if (flag == 0) {
                return;
            }
        }

        // Paused but with the seek bar at 0 or at max.
        if (MediaView.getPlaybackState(mediaView) == 5) {
            // Playback reached the end: rewind before starting again
            if (MediaView.getPlayer(mediaView).getPosition() >= MediaView.getPlayer(mediaView).getDuration() && seekBar.getProgress() == seekBar.getMax()) {
                seekBar.setProgress(0);

                try {
                    MediaView.getPlayer(mediaView).stop();
                    MediaView.getPlayer(mediaView).prepare();
                } catch (IllegalStateException e) {
                    Log.logErrorException(e);
                } catch (IOException e2) {
                    Log.logErrorException(e2);
                }

            }

            App.isVolumeAudible(mediaView);
            VoiceNotePlayer.pauseCurrent();

            MediaView.getPlayer(mediaView).start();

            // Pending progress messages are removed before one is sent, so only one update chain
            // stays queued.
            MediaView.getProgressHandler(mediaView).removeMessages(0);
            MediaView.getProgressHandler(mediaView).sendEmptyMessage(0);

            playButton.setImageResource(R.drawable.mviewer_pause);

            MediaView.setPlaybackState(mediaView, 4);

            if (flag == 0) {
                return;
            }

        }
        // Pause case: the play icon is wrapped in MirroredInsetDrawable before it is shown, and
        // the state changes to 5 so the next click resumes.
        if (MediaView.getPlaybackState(mediaView) == 4) {
            MediaView.getPlayer(mediaView).pause();

            Drawable playDrawable = mediaView.getResources().getDrawable(R.drawable.mviewer_play);
            MirroredInsetDrawable mirroredInsetDrawable = new MirroredInsetDrawable(playDrawable);
            playButton.setImageDrawable(mirroredInsetDrawable);

            MediaView.setPlaybackState(mediaView, 5);

            if (flag == 0) {
                return;
            }

        }

        // Reached in any state other than 4 or 5: a player is built for the message at the current
        // index.
        MediaView.setupAudioPlayer(mediaView, MediaView.getMessageAt(mediaView, MediaView.getCurrentIndex(mediaView)));

        // If setup leaves no player, the state and the button stay unchanged.
        if (MediaView.getPlayer(mediaView) != null) {

            MediaView.setPlaybackState( mediaView, 4);
            MediaView.getProgressHandler(mediaView).sendEmptyMessage(0);
            playButton.setImageResource(R.drawable.mviewer_pause);

            App.isVolumeAudible(mediaView);
            VoiceNotePlayer.pauseCurrent();

            MediaView.getPlayer(mediaView).start();
        }
    }
}
