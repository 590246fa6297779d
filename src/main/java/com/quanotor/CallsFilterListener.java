/*
 * Connects the calls screen's adapter to status events. A reset reapplies the fragment's current
 * filter text to the adapter, and a selection only redraws the list. Item, delete, update and name
 * changes are ignored.
 */
package com.quanotor;

import java.util.Collection;

class CallsFilterListener implements StatusListener {
    final CallsFragment fragment;

    CallsFilterListener(CallsFragment callsFragment) {
        this.fragment = callsFragment;
    }

    @Override
    public void onReset() {
        // Reruns the adapter's filter with the fragment's saved text, so the visible rows are
        // rebuilt against the current data.
        CallsFragment.getAdapter(this.fragment).getFilter().filter(CallsFragment.getFilterText(this.fragment));
    }

    @Override
    public void onItemsChanged(Collection collection) {
    }

    @Override
    public void onSelected(String dataSource) {
        // Selection changes only how rows look, so the list is redrawn without filtering again.
        CallsFragment.getAdapter(this.fragment).notifyDataSetChanged();
    }

    @Override
    public void onDeleted(String dataSource) {
    }

    @Override
    public void onUpdated(String dataSource) {
    }

    @Override
    public void onNameChanged(String dataSource) {
    }
}
