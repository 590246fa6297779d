/*
 * Callback for the web sessions activity. It ignores position changes and, once loading finishes,
 * posts a refresh runnable to the UI thread unless the activity is finishing.
 */
package com.quanotor;

class WebSessionsCallback implements ArchivedConversationsCallback {
    final WebSessionsActivity activity;

    WebSessionsCallback(WebSessionsActivity weWebActivity) {
        this.activity = weWebActivity;
    }

    @Override
    public void onPositionChanged(int n2) {
    }

    @Override
    public void onLoaded() {
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new WebSessionsRefreshRunnable(this));
        }
    }
}
