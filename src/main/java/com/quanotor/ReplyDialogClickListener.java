/*
 * Handles a pick in the reply list of a call screen. It opens the conversation screen for the
 * call's peer and, for any entry except the last, adds the chosen reply text and two more extras
 * to the intent. After starting that activity it resumes the call through VoipActivity. The extra
 * keys are four strings built once when the class loads.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvedor.Voip;

class ReplyDialogClickListener implements DialogInterface.OnClickListener {
    private static final String[] strings;
    final VoipActivity$ReplyWithMessageDialogFragment fragment;
    /**
     * Reply texts in list order; which indexes into this array, and the last index is the entry
     * that adds no reply.
     */
    final String[] replies;

    ReplyDialogClickListener(VoipActivity$ReplyWithMessageDialogFragment fragment, String[] replies) {
        this.fragment = fragment;
        this.replies = replies;
    }

    public void onClick(DialogInterface dialog, int which) {
        VoipActivity activity = (VoipActivity) fragment.getActivity();
        Intent intent = new Intent(fragment.getActivity(), Conversation.class);
        String peerJid = Voip.getPeerJid();
        // With no peer JID, the intent carries no strings[0] extra.
        if (peerJid != null) {
            intent.putExtra(strings[0], peerJid);
        }
        intent.addFlags(335544320);
        // The last entry opens the conversation without a prepared reply
        if (which != replies.length - 1) {
            // With three replies, which of 0 or 1 adds that reply under strings[1], a byte 0 under
            // strings[2] and true under strings[3]; which of 2 adds none of them.
            intent.putExtra(strings[2], (byte) 0);
            intent.putExtra(strings[1], replies[which]);
            intent.putExtra(strings[3], true);
            // The static flag is set before startActivity, so it is already true when the
            // conversation is launched.
            Conversation.quickReplyPending = true;
        }
        fragment.getActivity().startActivity(intent);
        // activity was taken from the fragment before the new activity started, and the call is
        // resumed on it.
        VoipActivity.resumeCallFromActivity(activity);
    }

    static {
        // Each key is built by XORing every char with a position-based key. Positions with i % 5
        // of 1, 2 and 3 have their own values, while 0 and 4 both use the default. The text then
        // goes through ApplyYou.
        String[] array = new String[4];
        String[] target = array;
        int index = 0;
        char[] xor_chars = "".toCharArray();
        int xor_len = xor_chars.length;
        int i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 1:  ch ^= 7; break;
                case 2:  ch ^= 21; break;
                case 3:  ch ^= 77; break;
                default: ch ^= 112; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 1;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 1:  ch ^= 7; break;
                case 2:  ch ^= 21; break;
                case 3:  ch ^= 77; break;
                default: ch ^= 112; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 2;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 1:  ch ^= 7; break;
                case 2:  ch ^= 21; break;
                case 3:  ch ^= 77; break;
                default: ch ^= 112; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 3;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 1:  ch ^= 7; break;
                case 2:  ch ^= 21; break;
                case 3:  ch ^= 77; break;
                default: ch ^= 112; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        strings = array;
    }
}
