/*
 * Runs MessageService.awaitReady on an AsyncTask worker thread, then on the UI thread opens
 * CaptivePortalActivity when the result is true.
 */
package com.quanotor.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public final class CaptivePortalCheckTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;

    public CaptivePortalCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // The check may throw InterruptedException without declaring it.
            if (false) {
                throw (InterruptedException) null;
            }
            return MessageService.awaitReady();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // Restoring the interrupt flag keeps the interruption visible to the thread's owner,
            // and returning false means no activity is started.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isCaptivePortal) {
        if (isCaptivePortal.booleanValue()) {
            Intent intent = new Intent(this.context, CaptivePortalActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the
            // context is not an Activity.
            intent.setFlags(268435456);
            this.context.startActivity(intent);
        }
    }
}
