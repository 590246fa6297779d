/*
 * Status listener that refreshes the list adapter of a LocationSharingBase when the status is
 * reset or an entry is selected. It ignores name changes, item changes, deletions and updates.
 */
package com.quanotor;

import java.util.Collection;

class AdapterRefreshListener implements StatusListener {

    final LocationSharingBase adapter;

    AdapterRefreshListener(LocationSharingBase adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReset() {
        LocationSharingBase.getAdapter(adapter).notifyDataSetChanged();
    }

    @Override
    public void onNameChanged(String key) {
    }

    @Override
    public void onItemsChanged(Collection collection) {
    }

    @Override
    public void onSelected(String key) {
        LocationSharingBase.getAdapter(adapter).notifyDataSetChanged();
    }

    @Override
    public void onDeleted(String key) {
    }

    @Override
    public void onUpdated(String key) {
    }

}
