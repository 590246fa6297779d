/*
 * Removes the header view held by getGoogleDriveHeader from the conversations fragment's list,
 * then clears that stored reference so later code sees null instead of a detached header.
 */
package com.quanotor;

class ConversationsHeaderRunnable implements Runnable {
    final ConversationsHeaderHolder holder;

    ConversationsHeaderRunnable(ConversationsHeaderHolder conversationsHeaderHolder) {
        this.holder = conversationsHeaderHolder;
    }

    @Override
    public void run() {
        // Removal must come before the reference is nulled, since the view to remove is read
        // through that same getter.
        ConversationsFragment.getListView2(this.holder.fragment).removeHeaderView(ConversationsFragment.getGoogleDriveHeader(this.holder.fragment));
        ConversationsFragment.setGoogleDriveHeader(this.holder.fragment, null);
    }
}
