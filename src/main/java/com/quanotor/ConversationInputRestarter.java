/*
 * A one-shot broadcast receiver bound to a Conversation. On receiving a broadcast it unregisters
 * itself from that conversation, logs, and restarts input on the view returned by
 * Conversation.getEntry.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

class ConversationInputRestarter extends BroadcastReceiver
{
    private static final String logTag;

    final Conversation conversation;


    static {
        // XOR-decode with a five-byte key, then pass the result through ApplyYou
        char chars[] = "".toCharArray();
        // The key depends on the character index mod 5; for example, index 4 uses 72.
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 91;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 8;
                break;
            default:
                key = 72;
                break;
            }
            chars[i] = (char)(key ^ chars[i]);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    ConversationInputRestarter(Conversation conversation)
    {
        super();
        this.conversation = conversation;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Unregistering first means later broadcasts cannot reach this receiver, so input restarts
        // at most once per registration.
        conversation.unregisterReceiver(this);
        Log.i(logTag);
        conversation.inputMethodManager.restartInput(Conversation.getEntry(conversation));
    }
}
