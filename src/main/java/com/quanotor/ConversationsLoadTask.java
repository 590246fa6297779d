/*
 * Runs a blocking wait off the UI thread and passes its boolean result back to the owning
 * Conversations screen. Dialog 1 is shown in onPreExecute and removed in onPostExecute before
 * runDatabaseCheck receives the result, so the dialog stays up for the whole wait.
 */
package com.quanotor;

import android.os.AsyncTask;

class ConversationsLoadTask
extends AsyncTask {
    final Conversations conversations;

    ConversationsLoadTask(Conversations conversations) {
        this.conversations = conversations;
    }

    protected Boolean checkInBackground(Void[] voids) {
        try {
            if (false) {
                throw (InterruptedException) null;
            }
            return RegistrationWorker.waitUntilIdle();
        }
        catch (InterruptedException e) {
            // Sets the interrupt flag again so code further up this thread can still see it, and
            // reports the wait as failed.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    protected void finishTask(Boolean bl) {
        this.conversations.removeDialog(1);
        Conversations.runDatabaseCheck(this.conversations, bl.booleanValue());
    }

    @Override
    protected Object doInBackground(Object[] arrobject) {
        return this.checkInBackground((Void[])arrobject);
    }

    @Override
    protected void onPostExecute(Object object) {
        this.finishTask((Boolean)object);
    }

    @Override
    protected void onPreExecute() {
        this.conversations.showDialog(1);
    }
}
