/*
 * Runnable that refreshes a message-details screen. Only a non-null packet sent by this user,
 * whose connection id matches that of the message on display, causes the rows to be rebuilt and
 * the conversation row to be rebound.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class MessageDetailsRefreshRunnable
    implements Runnable
{

    MessageDetailsRefreshRunnable(MessageDetailsReceiver messagedetailsreceiver, Packet packet)
    {
        owner = messagedetailsreceiver;
        message = packet;
    }

    @Override
    public void run()
    {
        if(message != null && message.connection.id.equals(MessageDetailsActivity.getMessage(owner.details).connection.id) && message.connection.fromMe)
        {
            MessageDetailsActivity.rebuildRows(owner.details);
            MessageDetailsActivity.getConversationRow(owner.details).rebind();
        }
    }

    final MessageDetailsReceiver owner;
    final Packet message;
}
