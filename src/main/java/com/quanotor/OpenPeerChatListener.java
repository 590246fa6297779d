package com.quanotor;

import android.view.View;

import com.lanvedor.Voip;

/**
 * Chat button of the call screen: opens the chat with the other party.
 */
class OpenPeerChatListener implements View.OnClickListener {
    final VoipActivity activity;

    OpenPeerChatListener(VoipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String peerJid = Voip.getPeerJid();
        if (peerJid != null) {
            this.activity.startActivity(Conversation.createIntent(App.contactStore.getContact(peerJid)));
        }
    }
}
