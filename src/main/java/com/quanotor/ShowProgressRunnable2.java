/*
 * When run, logs logTag and shows the fragment's drive progress bar in determinate mode. Because
 * it changes views, it has to run on the thread that owns them. The host holder supplies the
 * fragment through its fragment field, and both calls fetch the bar afresh through
 * ConversationsFragment.getDriveProgressBar.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class ShowProgressRunnable2 implements Runnable {
    private static final String logTag;
    final ConversationsHeaderHolder host;

    ShowProgressRunnable2(ConversationsHeaderHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        Log.i(logTag);
        ConversationsFragment.getDriveProgressBar(this.host.fragment).setVisibility(View.VISIBLE);
        // Turning off indeterminate mode makes the bar display a set progress value instead of an
        // endless animation.
        ConversationsFragment.getDriveProgressBar(this.host.fragment).setIndeterminate(false);
    }

    static {
        // Builds logTag once at class load by XORing with keys 13, 99, 34, 70, 100.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            int c2;
            switch (i % 5) {
                case 0:
                    c2 = 13;
                    break;
                case 1:
                    c2 = 99;
                    break;
                case 2:
                    c2 = 34;
                    break;
                case 3:
                    c2 = 70;
                    break;
                default:
                    c2 = 100;
                    break;
            }
            chars[i] = (char) (c2 ^ c);
            i++;
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
