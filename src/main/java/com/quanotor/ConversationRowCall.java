/*
 * Shows a call-event row in a conversation, choosing between incoming and outgoing layouts. Its
 * bind step is empty, so updating leaves the display to the base class.
 */
package com.quanotor;

import android.content.Context;

import com.quanotor.protocol.Packet;

public class ConversationRowCall extends ConversationRow
{
    public ConversationRowCall(Context context, Packet packet)
    {
        super(context, packet);
    }

    private void bindCall(Packet packet)
    {
    }

    @Override
    public void updateMessage(Packet packet, boolean forceRebind)
    {
        // The bind hook runs only when the packet changes or a rebind is forced, before the base
        // class updates.
        if ((this.message2 != packet) || (forceRebind))
            bindCall(packet);
        super.updateMessage(packet, forceRebind);
    }

    @Override
    protected int getIncomingLayoutRes()
    {
        return R.layout.conversation_row_call_left;
    }

    @Override
    protected int getOutgoingLayoutRes()
    {
        return R.layout.conversation_row_call_right;
    }
}
