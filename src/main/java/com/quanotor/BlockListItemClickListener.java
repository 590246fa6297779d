/*
 * Turns a tap on any row of the BlockList's list into opening that activity's context menu for the
 * tapped row's view.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class BlockListItemClickListener implements AdapterView.OnItemClickListener {
    final BlockList list;

    BlockListItemClickListener(BlockList a) {
        this.list = a;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        this.list.openContextMenu(v);
    }
}
