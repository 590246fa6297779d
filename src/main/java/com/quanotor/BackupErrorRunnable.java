/*
 * Switches the conversations header's backup indicator to an error state when run: it logs a fixed
 * tag, hides the drive progress bar and shows the backup-error image. It reaches both views
 * through the fragment of the ConversationsHeaderHolder it was given. Because it changes views, it
 * should be posted to the UI thread.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class BackupErrorRunnable implements Runnable {

    /**
     * Holder whose fragment supplies the progress bar and image view. It is set once in the
     * constructor.
     */
    final ConversationsHeaderHolder owner;


    private static final String logTag;

    static {
        // XOR-decodes the stored log tag
        char[] chars = "".toCharArray();

        for (int i = 0, length = chars.length; length > i; i++) {

            char c = chars[i];

            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 47;
                    break;
            }

            chars[i] = (char) (c ^ key);
        }
        // Decoded once when the class loads and passed through ApplyYou; the result is the only
        // text logged by run.
        logTag = jo.yousef.whatsapp.yo.ApplyYou( new String(chars).intern());

    }

    BackupErrorRunnable(ConversationsHeaderHolder headerHolder) {
        this.owner = headerHolder;
    }

    public void run() {
        Log.i(logTag);

        // GONE rather than INVISIBLE, so the bar also stops taking layout space.
        ConversationsFragment.getDriveProgressBar(owner.fragment).setVisibility(View.GONE);

        ConversationsFragment.getDriveImageView(owner.fragment).setImageResource(R.drawable.ic_chats_backup_error);
    }
}
