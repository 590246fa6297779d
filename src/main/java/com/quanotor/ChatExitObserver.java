/*
 * Chat observer that finishes the location sharing activity when a matching packet arrives.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class ChatExitObserver extends ChatEventAdapter {
     final LocationSharingBase sharing;

     ChatExitObserver(LocationSharingBase base)
     {
         sharing=base;
     }

    @Override
     public void onMessageProgress(Packet packet, int i) {
        // Matches only level 0, size 6 packets from the sharing group's chat that are addressed to
        // the current user; sequence numbers 5 and 7 then close the activity.
        if(packet.level==0 && packet.size==6 && LocationSharingBase.getGroupJid(sharing).equals(packet.connection.remoteJid) && App.contactStore.getCurrentUser().jid.equals(packet.recipient))
            if(packet.sequenceNo==5L || packet.sequenceNo==7L)
            {
                LocationSharingBase.getActivity(sharing).finish();
            }
    }
}
