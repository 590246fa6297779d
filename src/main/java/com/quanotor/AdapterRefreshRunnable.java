/*
 * Refreshes the message-details list adapter and then asks the activity to schedule another
 * refresh, so each run sets up the next one.
 */
package com.quanotor;

class AdapterRefreshRunnable implements Runnable {

    final MessageDetailsActivity activity_;

    AdapterRefreshRunnable(MessageDetailsActivity messagedetailsactivity) {
        activity_ = messagedetailsactivity;
    }

    @Override
    public void run() {
        MessageDetailsActivity.getAdapter(activity_).notifyDataSetChanged();
        MessageDetailsActivity.scheduleRefresh(activity_);
    }
}
