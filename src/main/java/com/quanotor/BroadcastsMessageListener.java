package com.quanotor;

import com.quanotor.protocol.Packet;

class BroadcastsMessageListener extends ChatEventAdapter {

    final Broadcasts broadcasts;

    BroadcastsMessageListener(Broadcasts broadcasts) {
        super();
        this.broadcasts = broadcasts;
    }

    @Override
    public void onMessageUpdated(Packet packet, int event_type) {
        if (packet != null && packet.running && packet.connection.fromMe) {
            Broadcasts.getAdapter(this.broadcasts).notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String jid) {
        if (Contact.isStatusJid(jid)) {
            Broadcasts.getAdapter(this.broadcasts).refreshCursor();
        }
    }

    @Override
    public void onMessageProgress(Packet packet, int progress) {
        if (packet != null && packet.running && packet.connection.fromMe) {
            Broadcasts.getAdapter(this.broadcasts).refreshCursor();
        }
    }

}
