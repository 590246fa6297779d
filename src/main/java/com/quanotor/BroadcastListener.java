/*
 * Listens for message updates and refreshes the broadcast details adapter when a matching outgoing
 * message changes.
 */
package com.quanotor;

import com.lanvedor.util.ArrayUtils;
import com.quanotor.protocol.Packet;

class BroadcastListener extends ContactChangeListener
{
    final BroadcastDetails details;
    
    BroadcastListener(final BroadcastDetails details) {
        this.details = details;
    }
    
    @Override
    public void onMessageUpdated(final Packet chatMessage, final int n) {
        // Every check must hold: a non-null packet, the broadcast chat's connection id, a remote
        // jid among the recipients, and fromMe set. Anything else is ignored.
        if (chatMessage != null && chatMessage.connection.id.equals(BroadcastDetails.getBroadcastChat(this.details).connection.id) && ArrayUtils.contains(BroadcastDetails.getRecipients(this.details), chatMessage.connection.remoteJid) && chatMessage.connection.fromMe) {
            BroadcastDetails.getAdapter(this.details).notifyDataSetChanged();
        }
    }
}
