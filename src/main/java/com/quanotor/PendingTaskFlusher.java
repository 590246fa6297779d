/*
 * Runnable that drains LocationShareManager.queue while holding its lock. Each TaskBase whose
 * isTarget returns true is logged and executed; the others are only logged. The queue is then
 * cleared in one step, so tasks that were not executed are dropped rather than kept. Other threads
 * that lock the same list cannot change it during the loop, and execute runs while that lock is
 * still held.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.List;

import jo.yousef.whatsapp.yo;

final class PendingTaskFlusher implements Runnable {
    private static final String[] logMessages;

    // XOR-decodes the log messages, then passes each entry through yo.ApplyYou
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                // The key cycles through five values by character position.
                switch (k % 5) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 93;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 122;
                        break;
                }
                chars[k] = (char) (key ^ chars[k]);
            }
            decoded[n] = yo.ApplyYou(new String(chars).intern());
        }
        logMessages = decoded;
    }

    @Override
    public void run() {
        int debugFlag = App.debugFlag;
        synchronized (LocationShareManager.queue) {
            for (TaskBase task : (List<TaskBase>) LocationShareManager.queue
                 ) {
                if(task.isTarget()) {
                    // logMessages[1] is the prefix for executed tasks and logMessages[0] for
                    // skipped ones, each followed by the task's toString.
                    Log.i(logMessages[1] + task.toString());
                    task.execute();
                    if(debugFlag == 0) {
                        continue;
                    }
                }
                Log.i(logMessages[0] + task.toString());
                if(debugFlag != 0) {
                    break;
                }
            }
            // Clearing after the loop, instead of removing entries inside the for-each, avoids a
            // ConcurrentModificationException.
            LocationShareManager.queue.clear();
        }
    }
}
