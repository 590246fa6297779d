/*
 * Drives a voice-note recording from a loop of messages that the handler sends to itself every 50
 * ms while a recorder exists. Each tick refreshes the elapsed-time label. Once per recording,
 * after more than a second of non-empty audio, it creates an outgoing media packet and an upload
 * task. About once a second it posts a status message for the chat and stops the recording once
 * the file passes a size limit.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

class ElapsedTimeHandler extends Handler {
    final VoiceNoteRecordingUi recorder;
    /**
     * Starts at 0, so the first tick always passes the one-second throttle check.
     */
    long lastUpdate;
    private static final String strings;
    static {{
        // Decode the masked string constant
        char[] c;{
        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++)
        {
            char c2 = c[i]; {
                switch (i % 5)
                {
                    case 0:        c2 ^= 75;
        break;
                    case 1:        c2 ^= 77;
        break;
                    case 2:        c2 ^= 105;
        break;
                    case 3:        c2 ^= 62;
        break;
                    case 4:        c2 ^= 5;
        break;
                }
            }
            c[i] = c2;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern()); }
    }}

    ElapsedTimeHandler(VoiceNoteRecordingUi recorder) {
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        // With no recorder the loop ends here and no further tick is scheduled, which is how
        // stopping a recording ends the updates.
        if(VoiceNoteRecordingUi.getRecorder(this.recorder) == null)
            return;
        long recordDuration = (System.currentTimeMillis() - VoiceNoteRecordingUi.getRecordStartTime(this.recorder));
        // The label shows whole seconds; for example, a duration of 2,345 ms becomes 2 and is
        // formatted as 00:02.
        VoiceNoteRecordingUi.getTimerView(this.recorder).setText(DateUtils.formatElapsedTime((int)(recordDuration / 1000)));
        VoiceNoteRecordingUi.getHandler(this.recorder).sendEmptyMessageDelayed(0,50);

        // The null check on the current message makes this block run only once per recording. The
        // upload task is stored right after it is built, so later ticks skip it. The duration and
        // file-length checks keep a very short or still empty recording from being sent.
        if(VoiceNoteRecordingUi.getCurrentMessage(this.recorder) == null && recordDuration > 1000 &&VoiceNoteRecordingUi.getRecorder(this.recorder).getFile().length() > 0){
            final MediaData newMedia = new MediaData();
            newMedia.autodownloadRetryEnabled = true;
            newMedia.file = VoiceNoteRecordingUi.getRecorder(this.recorder).getFile();
            final Packet outgoingMsg = new Packet(VoiceNoteRecordingUi.getJid(this.recorder), (byte[])null, newMedia);
            outgoingMsg.timestamp = App.getTimestamp();
            outgoingMsg.state = 1;
            outgoingMsg.level = 2;
            outgoingMsg.mode = 1;
            outgoingMsg.title = newMedia.file.getName();
            outgoingMsg.sequenceNo = 0L;
            App.sendPacket(outgoingMsg, ContactManager2.resolveContact(VoiceNoteRecordingUi.getJid(this.recorder)));
            // The upload task is stored before it is linked to the media and enqueued, so the next
            // tick already sees a current message.
            VoiceNoteRecordingUi.setCurrentMessage(this.recorder,new MediaDownloadTask2(outgoingMsg));
            newMedia.uploader = VoiceNoteRecordingUi.getCurrentMessage(this.recorder);
            VoiceNoteRecordingUi.getCurrentMessage(this.recorder).enqueue();
        }


        if(lastUpdate + 1000 < System.currentTimeMillis() && VoiceNoteRecordingUi.getJid(this.recorder) != null){
            lastUpdate = System.currentTimeMillis();
            App.postMessage(VoiceNoteRecordingUi.getJid(this.recorder), 1);
            // The limit is ConfigStore.threadCount megabytes of 1,048,576 bytes each; with a value
            // of 16 the recording stops after 16,777,216 bytes. The check runs only on the
            // throttled ticks, so the file can go slightly over the limit before it stops.
            if(VoiceNoteRecordingUi.getRecorder(this.recorder).getFile().length() > ConfigStore.threadCount * 1048576L) {
                Log.i(strings + VoiceNoteRecordingUi.getRecorder(this.recorder).getFile().length());
                this.recorder.stopRecording(true);
            }
        }

    }
}
