package com.quanotor;

import android.view.View;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.UiDetailUsageType;
import com.lanvedor.util.ClickHandler;

class ConversationsTellFriendClickListener extends ClickHandler {

    ConversationsTellFriendClickListener(ConversationsFragment conversationsfragment) {
        fragment = conversationsfragment;
    }

    @Override
    public void handleClick(View view) {
        CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.EMPTY_CONVERSATIONS);
        App.shareApp(fragment.getActivity());
    }

    final ConversationsFragment fragment;
}
