/*
 * Opens a picker when the attach option is chosen: it dismisses the conversation's attach dialog,
 * builds an Intent whose action and MIME type come from the two decoded intentKeys, and starts it
 * for result with request code 7. On success Conversation.sharing is cleared; if no activity can
 * handle the intent a toast is shown instead and sharing keeps its value.
 */
package com.quanotor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    /**
     * Two entries filled by the static block: index 0 is used as the Intent action and index 1 as
     * its type.
     */
    private static final String[] intentKeys;
    final Conversation conversation;

    // XOR-decodes the stored constants one after another
    static {
        String[] decoded = new String[2];
        String encoded = "";
        int step = -1;
        String[] target = decoded;
        int index = 0;
        // The loop runs twice. On the first pass step is -1, so the default branch stores into
        // slot 0, moves index to 1, loads the next encoded text and sets step to 0; the second
        // pass takes case 0, stores slot 1 and publishes the array to intentKeys before the break
        // ends the loop.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // Same position-mod-5 key cycle as for a single constant; position 3 uses key 101.
                switch (pos % 5) {
                    case 0:
                        key = 28;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    intentKeys = target;
                    break;
                default:
                    decoded[index] = value;
                    index = 1;
                    decoded = target;
                    encoded = "";
                    step = 0;
                    continue;
            }
            break;
        }
    }

    AttachmentClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        Conversation.getAttachDialog(this.conversation).dismiss();
        Intent intent = new Intent(intentKeys[0]);
        intent.setType(intentKeys[1]);
        try {
            // Request code 7 is the value the activity's result callback receives for this pick.
            this.conversation.startActivityForResult(intent, 7);
            Conversation.sharing = false;
        } catch (ActivityNotFoundException e) {
            App.showToast(this.conversation, R.string.activity_not_found, 0);
        }
    }
}
