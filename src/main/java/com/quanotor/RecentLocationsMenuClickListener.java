package com.quanotor;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Routes toolbar menu clicks to the activity's onOptionsItemSelected, so items on this toolbar are
 * handled the same way as options-menu items, and returns its result as the handled flag.
 */
class RecentLocationsMenuClickListener implements Toolbar.OnMenuItemClickListener {
    final GroupChatRecentLocationsActivity activity;

    RecentLocationsMenuClickListener(GroupChatRecentLocationsActivity groupChatRecentLocationsActivity) {
        this.activity = groupChatRecentLocationsActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return this.activity.onOptionsItemSelected(menuItem);
    }
}
