/*
 * Runnable that writes a progress value, a title and a subtitle into the fragment's drive backup
 * progress bar and text views; because it touches views, it has to run on the UI thread.
 */
package com.quanotor;

class ConversationProgressUpdate implements Runnable {
    /**
     * Holder whose fragment owns the three target views.
     */
    final ConversationsHeaderHolder owner;
    final int progress;
    final String title;
    final String subtitle;

    ConversationProgressUpdate(ConversationsHeaderHolder holder, int progress, String title, String subtitle) {
        this.owner = holder;
        this.progress = progress;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void run() {
        ConversationsFragment.getDriveProgressBar(this.owner.fragment).setProgress(this.progress);
        ConversationsFragment.getDriveBackupTitleView(this.owner.fragment).setText(this.title);
        ConversationsFragment.getDriveBackupMessageView(this.owner.fragment).setText(this.subtitle);
    }
}
