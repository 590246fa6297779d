/*
 * Item click listener for the broadcast details list. The tapped row's tag holds its Contact,
 * which is stored on the BroadcastDetails activity before dialog 3 is shown.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class BroadcastItemClickListener2 implements AdapterView.OnItemClickListener {
    final BroadcastDetails broadcastDetails;

    BroadcastItemClickListener2(BroadcastDetails broadcastDetails) {
        this.broadcastDetails = broadcastDetails;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Contact contact = (Contact) view.getTag();
        // Rows whose tag is not a Contact are ignored.
        if (contact != null) {
            BroadcastDetails.setContact(this.broadcastDetails, contact);
            this.broadcastDetails.showDialog(3);
        }
    }
}
