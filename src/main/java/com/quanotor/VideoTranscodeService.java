/*
 * Is started, not bound, for as long as video conversion runs: onStartCommand puts up an ongoing
 * notification with an endless progress bar and enters the foreground, and onDestroy leaves the
 * foreground and removes that notification. The static map of message keys to packets lives for
 * the whole process; other classes reach it through getTranscodingMessages.
 */
package com.quanotor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.util.HashMap;

/** Keeps the app in the foreground, with an ongoing notification, while videos are being converted for sending. */
public class VideoTranscodeService extends Service {
    private static final int NOTIFICATION_ID = 0x7d3;
    private static final HashMap<MessageKey, Packet> transcodingMessages = new HashMap<>();

    static HashMap<MessageKey, Packet> getTranscodingMessages() {
        return transcodingMessages;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.notifybar);
        builder.setContentTitle(getString(R.string.processing));
        builder.setOngoing(true);
        // A maximum and progress of 0 with the indeterminate flag set show a moving bar with no
        // percentage.
        builder.setProgress(0, 0, true);
        startForeground(NOTIFICATION_ID, builder.build());
        // If the process is killed, the system does not start the service again on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The true argument also removes the notification that was posted in onStartCommand.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered: a null binder means only startService can be used.
        return null;
    }
}
