/*
 * Forwards transfer events from the drive service to a GoogleDriveActivity. It logs finish and
 * error events and posts every screen update onto the activity's UI thread through small Runnable
 * classes. Deletion progress is throttled, so only a rise in whole percent reaches the UI; the
 * last value sent is kept in lastPercent.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ActivityProgressListener extends TransferListenerAdapter {

    private static final String[] strings;
    final GoogleDriveActivity activity;
    /**
     * The last percentage posted to the UI. It starts at -1 so that the first report, even 0%,
     * passes the increase check.
     */
    private int lastPercent;

    static {
        final String[] strings1 = new String[4];
        for (int slot = 0; slot < strings1.length; slot++) {
            final char[] charArray = "".toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char c = charArray[i];
                int n2;
                switch (i % 5) {
                    case 0: {
                        n2 = 123;
                        break;
                    }
                    case 1: {
                        n2 = 7;
                        break;
                    }
                    case 2: {
                        n2 = 81;
                        break;
                    }
                    case 3: {
                        n2 = 83;
                        break;
                    }
                    default: {
                        n2 = 126;
                        break;
                    }
                }
                charArray[i] = (char) (c ^ n2);
            }
            strings1[slot] = yo.ApplyYou(new String(charArray).intern());
        }
        strings = strings1;
    }

    ActivityProgressListener(final GoogleDriveActivity restoreBackupActivity) {
        lastPercent = -1;
        activity = restoreBackupActivity;
    }

    @Override
    public void onFinished(final boolean hasProduct) {
        Log.i(ActivityProgressListener.strings[2] + (hasProduct ? ActivityProgressListener.strings[3] : ActivityProgressListener.strings[1]));
        // The UI update is posted only when the service reports state 10; in any other state the
        // finish is only logged.
        if (GoogleDriveActivity.getDriveService(activity).getState() == 10) {
            activity.runOnUiThread(new RestoreProgressRunnable2(this, hasProduct));
        }
    }

    @Override
    public void onError(@RestoreStatusDef int progress) {
        Log.i(ActivityProgressListener.strings[0] + GoogleDriveUtils.getErrorMessage(progress));
        // The error code is logged as text on the calling thread, and the raw code is handed to
        // the UI-thread callback.
        activity.runOnUiThread(new ActivityCallbackRunnable(this, progress));
    }

    @Override
    public void onIdle() {
        activity.runOnUiThread(new HideProgressTask(this));
    }

    @Override
    public void onDeleted(final long deleted, final long total) {
        // The product is formed in long arithmetic before the cast, for example 37 of 200 deleted
        // gives 3700/200 = 18. A total of zero throws ArithmeticException here.
        final int percent = (int) (100L * deleted / total);
        // Only a strictly higher percentage is posted, so a repeated or falling value causes no UI
        // work.
        if (percent - lastPercent > 0) {
            lastPercent = percent;
            activity.runOnUiThread(new RestoreProgressRunnable(this, percent, deleted, total));
        }
    }

}
