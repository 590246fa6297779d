/*
 * Runs when a voice note recording starts. It stamps the start time, then returns after logging if
 * no recorder exists. Otherwise, on API 16 and up, it mutes the stored sound stream, calls close
 * on the recorder and sends empty message 0 to the UI handler. If closing or sending throws, it
 * logs the cause, stops recording with false and shows the recorder setup error. Three log strings
 * come from the static table.
 */
package com.quanotor;

import android.os.Build;

import com.lanvedor.util.Log;

class AudioRecordStartTask implements Runnable {
    final VoiceNoteRecordingUi recordingUi;

    AudioRecordStartTask(VoiceNoteRecordingUi recordingUi) {
        this.recordingUi = recordingUi;
    }

    @Override
    public void run() {
        // The start time is written before the null check, so it is set even when there is no
        // recorder.
        VoiceNoteRecordingUi.setRecordStartTime(recordingUi, System.currentTimeMillis());
        if (VoiceNoteRecordingUi.getRecorder(recordingUi) == null) {
            Log.i(strings[2]);
            return;
        }
        Log.i(strings[1]);
        // setVolume with 0.0f on both channels silences the stream held by streamId; on older API
        // levels the stream keeps its volume.
        if (Build.VERSION.SDK_INT >= 16) {
            VoiceNoteRecordingUi.getSoundPool().setVolume(VoiceNoteRecordingUi.getStreamId(recordingUi), 0.0f, 0.0f);
        }
        try {
            VoiceNoteRecordingUi.getRecorder(recordingUi).close();
            // Message 0 is sent only if close returned without throwing.
            VoiceNoteRecordingUi.getHandler(recordingUi).sendEmptyMessage(0);
        } catch (Exception e) {
            Log.logErrorWithCause(strings[0], e);
            // On failure, recording stops with false and the user sees the error_setup_recorder
            // string.
            recordingUi.stopRecording(false);
            VoiceNoteRecordingUi.getUiCallback(recordingUi).showMessage(R.string.error_setup_recorder);
            if (App.debugFlag != 0) {
                Log.i(strings[2]);
            }
        }
    }

    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Three passes of the loop fill slots 0, 1 and 2 in order; stage starts at -1, so the
        // default branch fills slot 0.
        String[] decoded = new String[3];
        String encoded = "";
        int stage = -1;
        String[] target = decoded;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;

            for (int i = 0; length > i; ++i) {
                char c = chars[i];
                switch (i % 5) {
                    case 0:
                        c = (char) (c ^ 37);
                        break;
                    case 1:
                        c = (char) (c ^ 62);
                        break;
                    case 2:
                        c = (char) (c ^ 27);
                        break;
                    case 3:
                        c = (char) (c ^ 81);
                        break;
                    default:
                        c = (char) (c ^ 76);
                }
                chars[i] = c;
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // Stage moves from -1 to 0 to 1; the stage 1 branch publishes the array to strings and
            // breaks out after the third pass.
            switch (stage) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    decoded = target;
                    encoded = "";
                    stage = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    strings = target;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    decoded = target;
                    stage = 0;
                    continue;
            }
            break;
        }
    }
}
