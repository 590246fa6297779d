package com.quanotor;

import com.lanvedor.util.Log;

/**
 * Runs after a session build: it logs logTag followed by the flag, removes the task's jid from the
 * app's activeJids, posts a TaggedValue carrying that jid on the default EventBus, and restarts
 * the background task when notifyFlag is set. Removal comes before the post, so subscribers see
 * the jid already gone from activeJids.
 */
final class RemoveEntryRunnable implements Runnable {
    private static final String logTag;
    final SessionBuildRunnable task;
    private final boolean notifyFlag;

    // XOR-decodes the stored constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Position mod 5 picks the key; for position 6 that is 6 % 5 = 1, key 7.
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 88;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    RemoveEntryRunnable(SessionBuildRunnable sessionBuildRunnable, boolean notify) {
        this.task = sessionBuildRunnable;
        this.notifyFlag = notify;
    }

    @Override
    public void run() {
        // String concatenation appends the flag as the text true or false.
        Log.i(logTag + this.notifyFlag);
        MessagingCallbackListener.getApp(this.task.syncManager).activeJids.remove(this.task.jid);
        de.greenrobot.event.EventBus.getDefault().post(new TaggedValue(this.task.jid));
        if (this.notifyFlag) {
            // Only a true flag restarts the background task; false skips the restart.
            App.restartBackgroundTask();
        }
    }
}
