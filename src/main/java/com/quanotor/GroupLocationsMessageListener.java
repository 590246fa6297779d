package com.quanotor;

import com.quanotor.protocol.Packet;

class GroupLocationsMessageListener extends ChatEventAdapter {

    final GroupChatRecentLocationsActivity activity;

    GroupLocationsMessageListener(GroupChatRecentLocationsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onMessageProgress(Packet packet, int sequence) {
        if (packet != null && packet.connection.remoteJid.equals(GroupChatRecentLocationsActivity.getChatJid(this.activity))
                && !packet.connection.fromMe && packet.level == 5) {
            Packet existingPacket = GroupChatRecentLocationsActivity.findLocationByJid(this.activity, packet.recipient);
            if (existingPacket != null) {
                GroupChatRecentLocationsActivity.getLocations(this.activity).remove(existingPacket);
            }

            GroupChatRecentLocationsActivity.getLocations(this.activity).add(packet);
            GroupChatRecentLocationsActivity.rebuildClusters(this.activity);

            GroupChatRecentLocationsActivity.getRecentOverlay(this.activity).refresh();
        }
    }
}
