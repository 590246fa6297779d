/*
 * Runnable that removes one address from the app's set of pending addresses, logs the restart
 * flag, and restarts the background task when that flag is set.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

final class ChatRemovalTask implements Runnable {

    private static final String LOG_KEY;

    static {
        // Builds LOG_KEY once: each char is XORed with a key picked by its position modulo 5, then
        // the text goes through yo.ApplyYou and is interned.
        char chars[] = "".toCharArray();
        for (int i = 0; chars.length > i; i++) {
            int k = i % 5;
            int key;
            char c = chars[i];
            switch (k) {

                default:
                    key = 37;
                    break;

                case 0:
                    key = 50;
                    break;

                case 1:
                    key = 52;
                    break;

                case 2:
                    key = 86;
                    break;

                case 3:
                    key = 36;
                    break;
            }
            chars[i] = (char) ((int) c ^ key);
        }
        LOG_KEY = yo.ApplyYou(new String(chars).intern());
    }

    final MessageLookupRunnable task;
    private final boolean shouldRestart;

    ChatRemovalTask(MessageLookupRunnable messageLookupRunnable, boolean flag)
    {
        task = messageLookupRunnable;
        shouldRestart = flag;
    }

    public void run()
    {
        // The flag is appended to the log prefix, so the log shows whether a restart follows.
        Log.i(LOG_KEY + shouldRestart);
        // The address is removed before any restart, so the restarted task no longer sees it as
        // pending.
        MessagingCallbackListener.getApp(task.owner).pendingAddresses.remove(task.address);
        if(shouldRestart)
            App.restartBackgroundTask();
    }
}
