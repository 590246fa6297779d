/*
 * Runnable that reloads the web sessions adapter with a snapshot of LocationShareManager entries.
 * It shows the session list and its header when any entry exists, and hides both (8 is View.GONE)
 * when the list is empty.
 */
package com.quanotor;

class WebSessionsRefreshRunnable implements Runnable {
    final WebSessionsCallback websessions;

    WebSessionsRefreshRunnable(WebSessionsCallback websessions) {
        this.websessions = websessions;
    }

    public void run() {
        WebSessionsActivity.getAdapter(this.websessions.activity).setItems(LocationShareManager.snapshotEntries());
        if (WebSessionsActivity.getAdapter(this.websessions.activity).getCount() > 0) {
            WebSessionsActivity.getSessionsListView(this.websessions.activity).setVisibility(0);
            WebSessionsActivity.getSessionsHeaderView(this.websessions.activity).setVisibility(0);
            // While App.debugFlag is 0, a non-empty list returns here, so the hide below runs only
            // for an empty list.
            if (App.debugFlag == 0) {
                return;
            }
        }
        WebSessionsActivity.getSessionsListView(this.websessions.activity).setVisibility(8);
        WebSessionsActivity.getSessionsHeaderView(this.websessions.activity).setVisibility(8);
    }
}
