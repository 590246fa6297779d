/*
 * Handles a click in the conversation's attach dialog. It closes the dialog, then compares the
 * external storage state with a precomputed string. On a mismatch it shows dialog 15 and, while
 * App.debugFlag is zero, stops there. Otherwise it builds a prompt from the contact's display
 * name, starts the gallery picker with it, and clears Conversation.pendingMediaPick.
 */
package com.quanotor;

import android.os.Environment;
import android.view.View;

import com.lanvedor.util.MediaUtils;

class ConversationShareListener implements View.OnClickListener {
    final Conversation conversation;
    private static final String storageState;

    static {
        // Each char is XORed with 33, 84, 16, 70 or 59 according to its position mod 5, then run
        // through ApplyYou to give storageState.
        String input = "";
        char[] chars = input.toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int maskValue = 0;
            switch (i % 5) {
                case 0:
                    maskValue = 33;
                    break;
                case 1:
                    maskValue = 84;
                    break;
                case 2:
                    maskValue = 16;
                    break;
                case 3:
                    maskValue = 70;
                    break;
                case 4:
                    maskValue = 59;
                    break;
            }
            chars[i] = (char)(maskValue ^ (int)c);
        }
        String decoded = new String(chars).intern();
        storageState = jo.yousef.whatsapp.yo.ApplyYou(decoded);
    }

    ConversationShareListener(Conversation conversation) {
        super();
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        int dbg = App.debugFlag;
        // The dialog is dismissed before the storage check, so it closes even when the share is
        // refused.
        Conversation.getAttachDialog(this.conversation).dismiss();
        // equals is called on the platform's state string, so storageState may be null without
        // throwing here.
        if (!Environment.getExternalStorageState().equals(storageState)) {
            conversation.showDialog(15);
            if (dbg == 0) return;
        }
        String shareText;
        // Groups use group_confirm_sharing_title and single contacts use sent_to_person, both
        // filled with the display name; a non-zero debugFlag switches groups to sent_to_person
        // too.
        if (conversation.contact.isGroup()) {
            shareText = conversation.getString(R.string.group_confirm_sharing_title, this.conversation.contact.getDisplayName(this.conversation));
            if (dbg != 0) {
                shareText = conversation.getString(R.string.sent_to_person, this.conversation.contact.getDisplayName(this.conversation));
            }
        } else {
            shareText = conversation.getString(R.string.sent_to_person, this.conversation.contact.getDisplayName(this.conversation));
        }
        MediaUtils.startGalleryPicker(this.conversation, shareText);
        // Cleared only after the picker has been started; the refused-storage return above leaves
        // it unchanged.
        Conversation.pendingMediaPick = false;
    }
}
