/*
 * Observer that refreshes a ContactInfo screen when packets from the shown contact's chat change;
 * onMessageUpdated handles single packets and onDataLoaded handles batches.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class ContactInfoObserver extends ChatEventAdapter {
    final ContactInfo contactInfo;

    ContactInfoObserver(ContactInfo info)
    {
        contactInfo=info;
    }

    @Override
    public void onMessageUpdated(Packet packet,int i)
    {
        // Ignores null packets and this user's own messages; a refresh needs level 1, 2 or 3
        // together with update code 3.
        if(packet!=null && packet.connection.remoteJid.equals(ContactInfo.accessContact(contactInfo).jid) && !packet.connection.fromMe)
        {
            if(packet.level==1 || packet.level==3 || packet.level==2)
                if(i==3)
                    ContactInfo.accessRefreshContactView(contactInfo);
        }
    }

    @Override
    public void onDataLoaded(Collection collection,Map map)
    {
        boolean debug= App.debugFlag!=0;
        // Refreshes at most once per batch: with debugFlag zero it returns after the first match,
        // otherwise it returns after the first packet whether or not it matched.
        for(Iterator iterator=collection.iterator();iterator.hasNext();)
        {
            Packet packet=(Packet)iterator.next();
            if(packet.connection.remoteJid.equals(ContactInfo.accessContact(contactInfo).jid) && (packet.level==1 || packet.level==3 || packet.level==2))
            {
                ContactInfo.accessRefreshContactView(contactInfo);
                if(!debug)
                    return;
            }
            if(debug)
                return;
        }
    }
}
