/*
 * Runs in the background over the message sender's backlog. It fetches pending media messages,
 * pending messages, pending notifications and pending files, in that order. Each non-empty batch
 * goes to the main handler, except notifications, which go to NotificationBatch. Cancellation is
 * checked only just before each hand-off, so every fetch still runs, while later hand-offs stop.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.Collection;

final class CleanupTask extends AsyncTask {
    private static final String logPrefix;

    static {
        // Decodes logPrefix once at class load. Each char is XORed with a mask picked by its index
        // mod 5, then passed through ApplyYou and interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = '\030';
                    break;
                case 1:
                    mask = ' ';
                    break;
                case 2:
                    mask = '<';
                    break;
                case 3:
                    mask = 'h';
                    break;
                default:
                    mask = '\\';
                    break;
            }
            chars[index] = (char) (mask ^ ch);
        }
        logPrefix = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    protected Void process(Void... params) {
        // The flag is true only when App.getNetworkType() returns 1, and it is passed on to select
        // which media messages come back.
        ArrayList messages = App.messageSender.getPendingMediaMessages(App.getNetworkType() == 1);
        if (!isCancelled() && !messages.isEmpty()) {
            // Posting to the main handler moves the send work off this background thread.
            App.instance.getHandler().post(new MediaMessageRunnable(this, messages));
        }
        messages = App.messageSender.getPendingMessages();
        if (!isCancelled() && !messages.isEmpty()) {
            App.instance.getHandler().post(new MessageDispatchTask(this, messages));
        }
        messages = App.messageSender.getPendingNotifications();
        if (!isCancelled() && !messages.isEmpty()) {
            // Notifications are added straight from this background thread, not through the
            // handler.
            NotificationBatch.addMessages(messages);
        }
        Collection files = App.messageSender.getPendingFiles();
        if (!isCancelled() && !files.isEmpty()) {
            // Appends the file count to the prefix; for example, 3 pending files add "3".
            Log.i(logPrefix + files.size());
            App.instance.getHandler().post(new FileListTask(this, files));
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // AsyncTask entry point. The cast assumes the task was executed with Void arguments or
        // none.
        return process((Void[]) objArr);
    }
}
