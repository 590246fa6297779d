/*
 * Touch listener for a conversation that acts only when a finger lifts while messages are pending.
 * It then either requeries the list cursor, or marks incoming pending messages seen and redraws
 * the list; the pending list is cleared in both cases. It returns false so the touch still reaches
 * the view's normal handling.
 */
package com.quanotor;

import android.view.MotionEvent;
import android.view.View;

import com.quanotor.protocol.Packet;

import java.util.ArrayList;

class ConversationTouchListener implements View.OnTouchListener {
    final Conversation conversation;

    ConversationTouchListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int i = App.debugFlag;
        if (motionEvent.getAction() == 1 && Conversation.getPendingMessages(this.conversation).size() > 0) {
            update: {
                // A requery that is due replaces the seen-marking pass for this lift, and the flag
                // is reset afterwards so that the requery is done once.
                if (Conversation.needsRequery(this.conversation)) {
                    this.conversation.adapter.getCursor().requery();
                    Conversation.setNeedsRequery(this.conversation, false);
                    if (i == 0) {
                        break update;
                    }
                }
                for (Packet message : (ArrayList<Packet>) Conversation.getPendingMessages(this.conversation)) {
                    // Only messages from other participants are marked seen; the user's own
                    // outgoing messages are skipped.
                    if (!message.connection.fromMe) {
                        Conversation.markMessageSeen(this.conversation, message);
                    }
                    if (i != 0) {
                        break;
                    }
                }
                this.conversation.adapter.notifyDataSetChanged();
                Conversation.onPendingMessagesShown(this.conversation);
            }
            // Cleared on both paths so the same messages are not handled again on the next lift.
            Conversation.getPendingMessages(this.conversation).clear();
        }
        return false;
    }
}
