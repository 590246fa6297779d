/*
 * Runnable that redraws a calls fragment's list from its adapter's current data and then asks the
 * fragment to schedule its next refresh.
 */
package com.quanotor;

class CallsFragmentRefresher implements Runnable {
    final CallsFragment fragment;

    CallsFragmentRefresher(CallsFragment callsFragment) {
        this.fragment = callsFragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        CallsFragment.getAdapter(this.fragment).notifyDataSetChanged();
        CallsFragment.triggerScheduleRefresh(this.fragment);
    }
}
