/*
 * Computes a label for a jid off the UI thread with JidUtils.getLabel, then applies it on the UI
 * thread if the conversation still shows that contact. After applying, it runs a
 * ConversationEllipsizeTask at once or, when scheduled, posts it for three seconds after the task
 * was created. cancelTask cancels the task and drops any posted runnable.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;

class LoadTextTask
extends AsyncTask {
    private Handler handler;
    private Runnable pendingTask;
    final Conversation conversation;
    private boolean scheduled;
    private long startTime;
    private String text;

    public LoadTextTask(Conversation conversation, String string, boolean bl) {
        this.conversation = conversation;
        this.text = string;
        this.scheduled = bl;
        // Start time on the uptime clock, which is the same clock postAtTime uses.
        this.startTime = SystemClock.uptimeMillis();
    }

    static String getText(LoadTextTask loadTextTask) {
        return loadTextTask.text;
    }

    protected String loadText(Void ... arrvoid) {
        return JidUtils.getLabel(this.text);
    }

    protected void cancelTask() {
        // false means a background call that is already running is not interrupted.
        super.cancel(false);
        if (this.handler != null) {
            this.handler.removeCallbacks(this.pendingTask);
        }
        this.handler = null;
        this.pendingTask = null;
    }

    protected void onTextLoaded(String string) {
        // Drops the result if the conversation moved to another contact while the label was
        // loading.
        if (!this.text.equals(this.conversation.contact.contactKey)) {
            return;
        }
        Conversation.applyText(this.conversation, string);
        this.handler = new Handler();
        this.pendingTask = new ConversationEllipsizeTask(this);
        if (this.scheduled) {
            // Example: created at uptime 10000 ms, the ellipsize task runs at 13000 ms, however
            // long loading took.
            this.handler.postAtTime(this.pendingTask, 3000L + this.startTime);
            // When debugFlag is nonzero, the task is also run at once, besides the post.
            if (App.debugFlag == 0) return;
        }
        this.pendingTask.run();
    }

    @Override
    protected Object doInBackground(Object ... arrobject) {
        return this.loadText((Void[])arrobject);
    }

    @Override
    protected void onPostExecute(Object object) {
        this.onTextLoaded((String)object);
    }
}
