/*
 * Reopens the ongoing call screen when clicked. If Voip reports a peer id, it starts VoipActivity
 * from the conversation with that id under an extra name decoded once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.Voip;

class VoipCallClickListener implements View.OnClickListener {

    private static final String peerJidExtra;
    final Conversation conversation;

    VoipCallClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    static {
        // XOR-decodes the stored extra key
        char[] chars = "".toCharArray();

        for (int i = 0, length = chars.length; length > i; i++) {

            char c = chars[i];

            int key;
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 126;
                    break;
            }

            chars[i] = (char) (c ^ key);
        }
        peerJidExtra = jo.yousef.whatsapp.yo.ApplyYou( new String(chars).intern());

    }

    @Override
    public void onClick(View v) {

        String jid = Voip.getPeerJid();
        // With no peer id, no intent is built and the click does nothing.
        if (jid != null) {
            Intent intent = new Intent(this.conversation, VoipActivity.class);
            intent.putExtra(peerJidExtra, jid);

            this.conversation.startActivity(intent);

        }
    }


}
