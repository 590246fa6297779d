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
        if(message != null && message.key.id.equals(MessageDetailsActivity.getMessage(owner.details).key.id) && message.key.fromMe)
        {
            MessageDetailsActivity.rebuildRowsFor(owner.details);
            MessageDetailsActivity.getConversationRow(owner.details).rebind();
        }
    }

    final MessageDetailsReceiver owner;
    final Packet message;
}
