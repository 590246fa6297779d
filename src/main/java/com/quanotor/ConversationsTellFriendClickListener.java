package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.ShareAction;
import com.lanvedor.fieldstats.ShareOrigin;
import com.lanvedor.util.ClickHandler;

class ConversationsTellFriendClickListener extends ClickHandler {

    ConversationsTellFriendClickListener(ConversationsFragment conversationsfragment) {
        fragment = conversationsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(ShareAction.TELL_A_FRIEND, ShareOrigin.EMPTY_CONVERSATIONS);
        App.shareApp(fragment.getActivity());
    }

    final ConversationsFragment fragment;
}
