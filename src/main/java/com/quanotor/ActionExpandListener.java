/*
 * Resets the conversation list filter when the search action view collapses, by applying an empty
 * query to the fragment found for the Conversations screen; expanding is always allowed.
 */
package com.quanotor;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ActionExpandListener implements MenuItemCompat.OnActionExpandListener {

    final Conversations conversations;

    ActionExpandListener(Conversations conversations) {
        this.conversations = conversations;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        Conversations.findFragmentOf(conversations).applyQuery("");
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }
}
