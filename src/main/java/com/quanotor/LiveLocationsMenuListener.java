/*
 * Forwards toolbar menu clicks to the live locations activity's onOptionsItemSelected, so toolbar
 * items run through the options-menu code, and returns its result as the handled flag.
 */
package com.quanotor;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

class LiveLocationsMenuListener
implements Toolbar.OnMenuItemClickListener {
    final GroupChatLiveLocationsActivity activity;

    LiveLocationsMenuListener(GroupChatLiveLocationsActivity groupChatLiveLocationsActivity) {
        this.activity = groupChatLiveLocationsActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.activity.onOptionsItemSelected(menuItem);
    }
}
