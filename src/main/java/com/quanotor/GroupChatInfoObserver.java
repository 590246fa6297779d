/*
 * Observer that refreshes a GroupChatInfo screen when events touch the shown group's chat. Single
 * message updates, batch loads and message progress all lead into refreshGroupDetails.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class GroupChatInfoObserver extends ChatEventAdapter {
    final GroupChatInfo groupInfo;

    GroupChatInfoObserver(GroupChatInfo groupchatinfo)
    {
        groupInfo=groupchatinfo;
    }

    @Override
    public void onMessageUpdated(Packet packet,int i)
    {
        // Skips null packets and this user's own messages; level 1, 2 or 3 with update code 3
        // triggers a refresh.
        if(packet!=null && packet.connection.remoteJid.equals(GroupChatInfo.getGroupJid(groupInfo)) && !packet.connection.fromMe)
        {
            if(packet.level==1 || packet.level==3 || packet.level==2)
            if(i==3)
                GroupChatInfo.refreshGroupDetails(groupInfo);
        }
    }

    @Override
    public void onDataLoaded(Collection collection,Map map)
    {
        boolean debug= App.debugFlag!=0;
        // At most one refresh per batch: with debugFlag zero it returns after the first match,
        // otherwise it returns after the first packet whatever that packet holds.
        for(Iterator iterator=collection.iterator();iterator.hasNext();)
        {
            Packet packet=(Packet)iterator.next();
            if(packet.connection.remoteJid.equals(GroupChatInfo.getGroupJid(groupInfo)) && (packet.level==1 || packet.level==3 || packet.level==2))
            {
                GroupChatInfo.refreshGroupDetails(groupInfo);
                if(!debug)
                    return;

            }
            if(debug)
                return;
        }
    }

    @Override
    public void onMessageProgress(Packet packet,int i)
    {
        // Progress events need level 5, unlike the level 1 to 3 check used for updates, and they
        // ignore this user's own packets too.
        if(packet!=null && packet.connection.remoteJid.equals(GroupChatInfo.getGroupJid(groupInfo)) && !packet.connection.fromMe)
        {
            if(packet.level==5)
                GroupChatInfo.refreshGroupDetails(groupInfo);
        }
    }
}
