/*
 * Opens the info screen for the conversation that was tapped, with a shared-element scene
 * transition from the transition_start view. Group chats go to group info, broadcast lists to list
 * info, and anything else to contact info. The checks run in that order, so a conversation that is
 * both a group and a broadcast list is treated as a group.
 */
package com.quanotor;

import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

class ConversationTransitionClickListener
implements View.OnClickListener {
    final Conversation conversation;

    ConversationTransitionClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        int n = App.debugFlag;
        // Built before the branch so that all three screens receive the same transition options.
        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this.conversation, this.conversation.findViewById(R.id.transition_start), this.conversation.getString(R.string.transition_photo));
        if (Conversation.isGroupChat(this.conversation)) {
            GroupChatInfo.openGroupInfo(this.conversation.jid, this.conversation, activityOptionsCompat);
            if (n == 0) return;
        }
        if (Conversation.isBroadcastList(this.conversation)) {
            ListChatInfo.start(this.conversation.contact, this.conversation, activityOptionsCompat);
            if (n == 0) return;
        }
        ContactInfo.startContactInfoWithOptions(this.conversation.contact, this.conversation, activityOptionsCompat);
    }
}
