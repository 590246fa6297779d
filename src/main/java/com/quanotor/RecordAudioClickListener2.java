/*
 * Handles clicks on the RecordAudio screen's main control according to the screen's numeric state.
 * State 0 either shares the preview or resets the recorder and starts progress updates, moving to
 * state 1 on success. State 1 releases the recorder and moves to 4. State 3 stops and re-prepares
 * the player, then continues into the handling for 4 and 5. States 4 and 5 either share the
 * preview or return its file to the caller and finish.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvedor.MediaData;
import com.lanvedor.util.AudioPlayer;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

class RecordAudioClickListener2
        implements android.view.View.OnClickListener {

    /**
     * Three entries: index 0 prefixes the state log line, index 1 is an intent extra key, and
     * index 2 is text searched for in IOException messages.
     */
    private static final String strings[];

    final RecordAudio audio;

    // Decodes the obfuscated string table.
    static {
        // Each entry is XORed character by character, with five masks chosen by index modulo 5,
        // and then passed through ApplyYou.
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 65;
                        break;
                    case 1:
                        mask = 46;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            strings[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }

    RecordAudioClickListener2(RecordAudio o) {
        super();
        audio = o;
    }

    /**
     * Sends the preview file through MediaUtils.sendFileDefault with type byte 2. A failure is
     * logged and shown as a toast. Whether or not sending succeeded, any playing audio is stopped
     * and the screen finishes.
     */
    private void shareRecording() {
        try {
            MediaUtils.sendFileDefault(audio, audio,
                    RecordAudio.getFileName(audio),
                    RecordAudio.getPreviewFile(audio),
                    (byte) 2,
                    RecordAudio.isPreviewing(audio));
        } catch (FileNotFoundException e) {
            Log.logErrorException(e);
            App.showToast(audio.getBaseContext(),
                    R.string.share_failed, 0);
        } catch (IOException e) {
            Log.logErrorException(e);
            String msg = e.getMessage();
            // A message containing strings[2] is reported as lack of disk space. A null message
            // falls back to the generic failure toast.
            boolean diskFull = msg != null && e.getMessage()
                    .contains(strings[2]);
            if (diskFull) {
                App.showToast(audio.getBaseContext(),
                        R.string.error_no_disc_space, 1);
                // With debugFlag non-zero, the generic failure toast follows the disk-space one.
                if (App.debugFlag != 0) {
                    App.showToast(audio.getBaseContext(),
                            R.string.share_failed, 1);
                }
            } else {
                App.showToast(audio.getBaseContext(),
                        R.string.share_failed, 1);
            }
        }

        AudioPlayer player = RecordAudio.getPlayer(audio);
        // Playback is stopped only when a player exists and is playing, so finishing does not
        // leave audio running.
        if (player != null &&
                RecordAudio.getPlayer(audio)
                        .isPlaying()) {
            RecordAudio.getPlayer(audio)
                    .stop();
        }
        audio.finish();
    }

    public void onClick(View v) {
        int debugCond = App.debugFlag;
        Log.i(strings[0] + RecordAudio.getState(audio));
        switch (RecordAudio.getState(audio)) {
            case 0:
                if (RecordAudio.isPreviewing(audio)) {
                    shareRecording();
                    if (debugCond == 0) {
                        break;
                    }
                }
                // Starts the progress handler, sets the bar maximum to 120000 and records the
                // current time through setPlaybackPosition.
                RecordAudio.getProgressHandler(audio)
                        .sendEmptyMessage(0);
                RecordAudio.getProgressBar(audio)
                        .setMax(120000);
                RecordAudio.setPlaybackPosition(audio, System.currentTimeMillis());
                // A failed reset is only logged, so close is still attempted.
                try {
                    RecordAudio.getRecorder(audio)
                            .reset();
                } catch (IllegalStateException e) {
                    Log.logErrorException(e);
                }
                // The state becomes 1 only if close succeeds. On a RuntimeException the setup
                // error is shown and the state stays 0.
                try {
                    RecordAudio.getRecorder(audio)
                            .close();
                    RecordAudio.setState(audio, 1);
                } catch (RuntimeException r) {
                    Log.logErrorException(r);
                    audio.showMessage(
                            R.string.error_setup_recorder);
                }
                RecordAudio.updateControlsFor(audio,
                        RecordAudio.getState(audio));
                // With debugFlag zero, each case ends at its own break. With any other value,
                // control falls into the following cases.
                if (debugCond == 0) {
                    break;
                }
                // falls through
            case 1:
                RecordAudio.releaseRecorderFor(audio);
                RecordAudio.setState(audio, 4);
                if (debugCond == 0) {
                    break;
                }
                // falls through
            case 3:
                // The player is stopped and prepared again. A load failure shows a message, but
                // the state still becomes 4 and control continues into the next case.
                RecordAudio.getPlayer(audio)
                        .stop();
                try {
                    RecordAudio.getPlayer(audio)
                            .prepare();
                } catch (IllegalStateException e) {
                    Log.logErrorException(e);
                } catch (IOException e) {
                    Log.logErrorException(e);
                    audio.showMessage(
                            R.string.gallery_audio_cannot_load);
                }
                RecordAudio.setState(audio, 4);
                // falls through
            case 4:
            case 5:
                if (RecordAudio.isPreviewing(audio)) {
                    shareRecording();
                    if (debugCond == 0) {
                        break;
                    }
                }
                MediaData data = new MediaData();
                data.file = RecordAudio.getPreviewFile(audio);
                // The result intent carries the preview file as a file URI and the strings[1]
                // extra set to false. The result code -1 is Activity.RESULT_OK.
                Intent intent = new Intent();
                intent.setData(Uri.fromFile(
                        RecordAudio.getPreviewFile(audio)));
                intent.putExtra(strings[1], false);
                audio.setResult(-1, intent);
                audio.finish();
                break;
            default:
                break;
        }
        // Every branch that breaks ends here, refreshing the controls for whatever state the
        // switch left.
        RecordAudio.updateControlsFor(audio, RecordAudio.getState(audio));
    }
}
