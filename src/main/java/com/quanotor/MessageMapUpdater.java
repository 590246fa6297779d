/*
 * Computes a row id for each packet in a collection and passes the results, keyed by each packet's
 * connection id, to a deferred save task. That task is posted to the database's write handler.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

class MessageMapUpdater implements Runnable {
  final Collection messages;
  
  final ChatDatabase owner;
  
  MessageMapUpdater(ChatDatabase chatdatabase, Collection collection) {
    this.owner = chatdatabase;
    this.messages = collection;
  }
  
  @Override
  public void run() {
    boolean flag = Contact.flag;
    HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
    Iterator<Packet> iterator = this.messages.iterator();
    while (iterator.hasNext()) {
      Packet message = iterator.next();
      // Each packet gets its row id from ChatDatabase.computeRowId with both boolean arguments
      // false.
      int i = ChatDatabase.computeRowId(this.owner, message, false, false);
      // Packets sharing a connection id overwrite each other, so the last one wins.
      hashMap.put(message.connection.id, i);
      // When Contact.flag is true, only the first packet is mapped.
      if (flag)
        break; 
    } 
    ChatDatabase.getWriteHandler(this.owner).post(new DeferredSaveTask(this, hashMap));
  }
}
