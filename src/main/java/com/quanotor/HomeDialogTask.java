/*
 * Shows dialog 1 on the activity, then waits on a background thread for
 * RegistrationWorker.waitUntilIdle. When the wait ends it removes the dialog and passes the
 * Boolean outcome to HomeActivity.showProfilePhotoPrompt. AsyncTask runs onPreExecute and
 * onPostExecute on the UI thread, so the dialog is touched only there.
 */
package com.quanotor;

import android.os.AsyncTask;

class HomeDialogTask extends AsyncTask<Void, Void, Boolean> {

    final HomeActivity activity;

    private HomeDialogTask(HomeActivity activity) {
        super();
        this.activity = activity;
    }

    HomeDialogTask(HomeActivity activity, HomeActivityAccessor accessor) {
        this(activity);
    }

    protected Boolean checkInBackground(Void... params) {
        Boolean result;
        try {
            result = RegistrationWorker.waitUntilIdle();
        } catch (InterruptedException e) {
            // Sets the interrupt flag again so the thread's owner still sees it, and reports false
            // to the prompt.
            Thread.currentThread().interrupt();
            result = false;
        }

        return result;
    }

    protected void handleResult(Boolean result) {
        activity.removeDialog(1);
        HomeActivity.showProfilePhotoPrompt(activity, result);
    }

    @Override
    protected Boolean doInBackground(Void[] params) {
        return checkInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showDialog(1);
    }
}
