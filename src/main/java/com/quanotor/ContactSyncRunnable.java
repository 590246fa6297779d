/*
 * Stores a batch of packets into ChatDatabase and records each storePacket result under the
 * packet's connection id. The map is then posted to the database's handler inside a
 * ContactSyncRunnable4. notifyFlag and refreshFlag are passed to every storePacket call unchanged.
 */
package com.quanotor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

class ContactSyncRunnable implements Runnable {
    final ChatDatabase contactSync;
	final Collection contacts;
	final boolean notifyFlag;
    final boolean refreshFlag;

    ContactSyncRunnable(ChatDatabase database, Collection collection, boolean notifyFlag, boolean refreshFlag) {
    	contactSync = database;
        contacts = collection;
        this.notifyFlag = notifyFlag;
        this.refreshFlag = refreshFlag;
    }

    @Override
    public void run() {
    	// When Contact.flag is set, the loop stops after the first packet, so the map holds at
    	// most one entry.
    	boolean anyNotification = Contact.flag;
    	HashMap notificationMap = new HashMap();
    	Iterator contactIterator = contacts.iterator();
    	
        while(contactIterator.hasNext()) {
        	com.quanotor.protocol.Packet contactPacket = (com.quanotor.protocol.Packet)contactIterator.next();
        	int result = ChatDatabase.storePacket(contactSync, contactPacket, notifyFlag, refreshFlag);
            // A repeated connection id overwrites the earlier result, so the last one wins.
            notificationMap.put(contactPacket.connection.id, Integer.valueOf(result));
            if(anyNotification) break;
        }
        
        ChatDatabase.getHandler(contactSync).post(new ContactSyncRunnable4(this, notificationMap));
    }
}
