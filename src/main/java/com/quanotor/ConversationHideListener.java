/*
 * On click, tells the conversation's list view that it lost window focus, posts a
 * ListViewResetRunnable to run on it afterwards, and hides the search bar and banner.
 */
package com.quanotor;

import android.view.View;

class ConversationHideListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationHideListener(Conversation conversation){
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        conversation.listView.onWindowFocusChanged(false);
        conversation.listView.post(new ListViewResetRunnable(this));
        // Visibility 8 is View.GONE, so both views also give up their layout space.
        Conversation.getSearchBar(conversation).setVisibility(8);
        Conversation.getBannerView(conversation).setVisibility(8);
    }
}
