package com.quanotor;

import android.os.Environment;
import android.view.View;

import com.lanvedor.util.MediaUtils;

/**
 * Starts a media pick from the conversation's attach dialog, but only when external storage
 * reports the decoded mountedState. The dialog is dismissed first either way; if the state
 * differs, dialog 15 is shown instead and, with debugFlag zero, the pick is skipped. After
 * starting the picker with request code 5 it clears Conversation.sharing.
 */
class StorageMountClickListener implements View.OnClickListener {
    private static final String mountedState;
    final Conversation conversation;

    // XOR-decodes the stored constant
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Five keys cycle by position, so position 9 uses 9 % 5 = 4, the default key 108.
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        mountedState = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    StorageMountClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        Conversation.getAttachDialog(this.conversation).dismiss();
        // The state from Environment is compared exactly with equals, so any difference, even in
        // case, takes the dialog branch.
        if (!Environment.getExternalStorageState().equals(mountedState)) {
            this.conversation.showDialog(15);
            // With debugFlag nonzero the code falls through and starts the picker even after
            // showing dialog 15.
            if (App.debugFlag == 0) {
                return;
            }
        }
        MediaUtils.startMediaPicker(5, this.conversation);
        Conversation.sharing = false;
    }
}
