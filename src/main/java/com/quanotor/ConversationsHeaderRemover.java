/*
 * Removes the Google Drive header view from the conversations list, then clears the fragment's
 * stored reference to that header.
 */
package com.quanotor;

class ConversationsHeaderRemover implements Runnable {

    final ConversationsHeaderHolder owner;

    ConversationsHeaderRemover(ConversationsHeaderHolder mrpl) {
        owner = mrpl;
    }

    @Override
    public void run() {
        ConversationsFragment.getListView2(owner.fragment).removeHeaderView(ConversationsFragment.getGoogleDriveHeader(owner.fragment));
        ConversationsFragment.setGoogleDriveHeader(owner.fragment, null);
    }
}
