/*
 * Opens the map for the session in the clicked row, or shows a short toast when that session has
 * no coordinates.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener
implements AdapterView.OnItemClickListener {
    final WebSessionsActivity activity;

    LocationItemClickListener(WebSessionsActivity weWebActivity) {
        this.activity = weWebActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int n2, long l2) {
        // The position is shifted by one, so row 0 maps to index -1.
        ContactEntry contactEntry = WebSessionsActivity.getAdapter(this.activity).getSession(n2 - 1);
        // All three fields at 0.0 count as no location. Only score and ratio are passed on as map
        // coordinates.
        if (contactEntry.score == 0.0 && contactEntry.ratio == 0.0 && contactEntry.weight == 0.0) {
            App.showToast(this.activity, R.string.location_not_available, 0);
            if (App.debugFlag == 0) return;
        }
        ConversationRowLocation.openInMaps(this.activity, contactEntry.score, contactEntry.ratio, null);
    }
}
