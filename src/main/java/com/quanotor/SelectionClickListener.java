/*
 * Makes the tapped location the single selected item and shows it. If that same object was already
 * the only selection, showLocation gets adjust set to true. The selection list is replaced before
 * the list adapter is refreshed, so the rows redraw with the new selection.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

import com.quanotor.protocol.MediaInfo2;

class SelectionClickListener implements AdapterView.OnItemClickListener {

    final LocationSharingBase adapter;

    SelectionClickListener(LocationSharingBase adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {

        MediaInfo2 newSelected = (MediaInfo2) adapter.locations.get(pos);
        boolean adjust = false;

        // Compared by identity, so only the same object counts as reselected.
        if (adapter.selectedItems.size() == 1 && adapter.selectedItems.get(0) == newSelected) {
            adjust = true;
        }

        adapter.selectedItems.clear();
        adapter.selectedItems.add(adapter.locations.get(pos));
        LocationSharingBase.getAdapter(adapter).notifyDataSetChanged();

        adapter.showLocation(newSelected, adjust);
    }
}
