/*
 * Builds one CallParams record for each entry of the JID-to-Packet map, filled from the message
 * sender, the per-chat settings cache and the resolved Contact. It then sends the whole list to
 * the target JID in one call. Packets of entries whose duration lies within the last 24 hours are
 * collected and sent one by one afterwards. The done condition is opened once the list has been
 * handed off, even if building it threw, and the completion condition is passed to each later
 * send.
 */
package com.quanotor;

import android.os.ConditionVariable;
import android.text.TextUtils;
import android.util.Pair;

import com.quanotor.protocol.CallParams;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class ConversationSyncRunnable implements Runnable {
   final String jid;
   final HashMap map;
   final boolean sendToAll;
   /**
    * Passed to every per-packet send in the second loop.
    */
   final ConditionVariable completion;
   /**
    * Opened in the finally block right after the list send, so a waiting thread can continue
    * before the per-packet sends run.
    */
   final ConditionVariable done;

   ConversationSyncRunnable(HashMap msgMap, String jid, boolean sendToAll, ConditionVariable done, ConditionVariable completion) {
      this.map = msgMap;
      this.jid = jid;
      this.sendToAll = sendToAll;
      this.done = done;
      this.completion = completion;
   }

   @Override
   public void run() {
      int flag = App.debugFlag;
      List callParamsList = new ArrayList();
      
      long now = System.currentTimeMillis();
      List list = new ArrayList();
      Iterator iterator;
      
      try {
         iterator = this.map.entrySet().iterator();

         do {
        	 if(!iterator.hasNext()) {
        		 break;
        	 }
        	 Map.Entry entry = (Map.Entry)iterator.next();
             String key = (String)entry.getKey();
             Packet packet = (Packet)entry.getValue();
             CallParams callParams = new CallParams();
             Contact contact = ContactManager2.resolveContact(key);
            
             callParams.duration = App.messageSender.getDuration(key);
             callParams.sampleRate = App.messageSender.getSampleRate(key);
             callParams.token = key;
             callParams.timestamp = ChatSettingsCache.getInstance(App.instance).getLastAccessTime(key);
             // The contact's unread count is stored as callType, and is later offset by 20 when
             // each message is requested.
             callParams.callType = contact.unreadCount;
             callParams.isVideo = App.messageSender.isVideo(key);
             callParams.region = TextUtils.isEmpty(contact.nickname)?null:contact.nickname;
             // For broadcast contacts, muted is the opposite of JidUtils.hasPending for the key.
             if(contact.isBroadcast()) {
            	 callParams.muted=!JidUtils.hasPending(key);
             }
             callParamsList.add(callParams);
            // Group or broadcast entries whose packet has size 6 also trigger a pending-forward
            // send.
            if (packet != null && Contact.isGroupOrBroadcastJid(key) && packet.size == 6) {
               App.sendPendingForward(key, true);	            	
            }
            // Keeps only entries that have a packet and whose duration is later than 24 hours ago
            // (86,400,000 ms); a duration 2 hours old passes, one 30 hours old does not.
            if(now - 24l* 60l * 60l * 1000l < callParams.duration && packet!=null) {
            	list.add(Pair.create(packet.connection, callParams.callType+20));
            }
            // With debugFlag non-zero, only the first map entry is processed.
            if(flag != 0) {
               break;
            }
         } while (true);
      } finally {
    	  // Runs in finally, so the records built so far are still sent if an entry throws; mode 7
    	  // is used when sending to all, otherwise 0.
    	  App.sendListForward(this.jid, callParamsList, this.sendToAll?7:0, this.sendToAll, null);    	  
    	  this.done.open();          
      }     
      iterator = list.iterator();
       // This loop repeats only while debugFlag is 0; otherwise only the first collected pair is
       // sent.
       do {
         if(!iterator.hasNext()) {
            break;
         }
         Pair pair = (Pair)iterator.next();
         App.sendMessages(1, App.messageSender.getMessage((MessageKey)pair.first, ((Integer)pair.second).intValue()), false, this.sendToAll, null, this.completion);
      } while(flag == 0);
   }
}
