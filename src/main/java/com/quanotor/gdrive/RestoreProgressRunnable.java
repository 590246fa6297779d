/*
 * Applies one restore progress update to the activity's UI. It switches the progress bar to
 * determinate and sets its value, logs every tenth step, and fills the info text with the done and
 * total sizes and the percentage.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class RestoreProgressRunnable
implements Runnable {
    final long total;
    final ActivityProgressListener holder;
    final int progress;
    final long done;
    private static final String STRINGS;

    static {
        String encodedData = "";
        char[] charArray = encodedData.toCharArray();
        int key = charArray.length;
        int i = 0;
        while (key > i) {
            char c = charArray[i];
            int mod = i % 5;
            int encoded = 0;
            switch (mod) {
                case 0: {
                    encoded = 79;
                    break;
                }
                case 1: {
                    encoded = 102;
                    break;
                }
                case 2: {
                    encoded = 67;
                    break;
                }
                case 3: {
                    encoded = 41;
                    break;
                }
                default: {
                    encoded = 5;
                }
            }
            int key2 = encoded ^ c;
            charArray[i] = (char)key2;
            ++i;
        }
        String decoded = yo.ApplyYou(new String(charArray).intern());
        STRINGS = decoded;
    }

    RestoreProgressRunnable(ActivityProgressListener activityProgressListener, int progress, long done, long total) {
        this.holder = activityProgressListener;
        this.progress = progress;
        this.done = done;
        this.total = total;
    }

    @Override
    public void run() {
        GoogleDriveActivity.getProgressBar(this.holder.activity).setIndeterminate(false);
        GoogleDriveActivity.getProgressBar(this.holder.activity).setProgress(this.progress);
        // Logging only on multiples of 10 limits output: progress 30 logs and 31 does not, and 0
        // also logs.
        if (this.progress % 10 == 0) {
            Log.i(STRINGS + this.done + "" + this.total + " " + this.progress + "");
        }
        // FileSizeUtils turns both byte counts into display strings. The format resource receives
        // the formatted done count, the formatted total count and the raw progress int, in that
        // order.
        GoogleDriveActivity.getProgressInfoView(this.holder.activity).setText(this.holder.activity.getString(R.string.settings_gdrive_restore_progress_message, new Object[]{FileSizeUtils.formatSize(this.holder.activity, this.done), FileSizeUtils.formatSize(this.holder.activity, this.total), this.progress}));
    }
}
