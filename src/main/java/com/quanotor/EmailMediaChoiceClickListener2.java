/*
 * Dialog button handler that closes the media-choice dialog fragment, then emails the conversation
 * for the given contact with true as the last argument. The host activity must implement
 * BackupCallback, or the cast throws ClassCastException.
 */
package com.quanotor;

import android.content.DialogInterface;

class EmailMediaChoiceClickListener2 implements DialogInterface.OnClickListener {
    final ConversationsFragment.EmailConversationMediaChoiceDialogFragment fragment;
    final Contact media;

    EmailMediaChoiceClickListener2(ConversationsFragment.EmailConversationMediaChoiceDialogFragment dialogFragment, Contact media) {
        this.fragment = dialogFragment;
        this.media = media;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dismiss();
        Conversation.emailConversation(this.fragment.getActivity(), (BackupCallback) this.fragment.getActivity(), media, true);
    }
}
