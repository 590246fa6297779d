/*
 * Runs a HandlerThread whose WorkerHandler passes messages to Config.handle through a
 * ListenerOwner, holding them in a pending list while queueing is on. onClientReady stores the
 * client, turns queueing off and drains the list, and pause turns queueing back on. When handling
 * throws an IOException, the message is reposted at the front of the handler queue, queueing
 * resumes, and the listener is notified with the current client.
 */
package com.quanotor.messaging;

import android.os.HandlerThread;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProtocolClient;
import com.quanotor.protocol.ProtocolIOException;

import java.io.IOException;
import java.util.LinkedList;

import jo.yousef.whatsapp.yo;

final class MessageThread extends HandlerThread {

   private static final String[] strings;
   private final MessageEventListener listener;
   /**
    * Holds copies made with Message.obtain, because the Looper recycles each original Message once
    * it has been handled.
    */
   private final LinkedList pending = new LinkedList();
   private final ListenerOwner listenerOwner = new ListenerOwner(this);
   private ProtocolClient client;
   private boolean queueing = true;

   static {
      String[] encoded = new String[]{"", "", ""};
      strings = new String[encoded.length];

      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 89;
               break;
            case 1:
               key = 1;
               break;
            case 2:
               key = 112;
               break;
            case 3:
               key = 38;
               break;
            default:
               key = 16;
            }

            chars[i] = (char)(c ^ key);
         }

         strings[n] = yo.ApplyYou((new String(chars)).intern());
      }
   }

   public MessageThread(MessageEventListener listener) {
      super(strings[0]);
      this.listener = listener;
   }

   static ProtocolClient getClient(MessageThread thread) {
      return thread.client;
   }

   private void pause() {
      this.queueing = true;
   }

   static void pause(MessageThread thread) {
      thread.pause();
   }

   private void dispatch(Message message) {
      // Messages that Config.shouldSkip does not reject are stored. With Config.flag zero the
      // method returns here; otherwise the message is also handled immediately.
      if(this.queueing) {
         if(!Config.shouldSkip(message)) {
            this.pending.add(Message.obtain(message));
         }
         if(Config.flag == 0) {
            return;
         }
      }

      try {
         Config.handle(this.listenerOwner, message);
      } catch (ProtocolIOException e) {
         Log.logErrorWithCause(strings[1], e);
      } catch (IOException e) {
         Log.logErrorWithCause(strings[2], e);
         this.deferToFront(message);
      }
   }

   static void dispatch(MessageThread thread, Message message) {
      thread.dispatch(message);
   }

   static void onClientReady(MessageThread thread, ProtocolClient client) {
      thread.onClientReady(client);
   }

   private void onClientReady(ProtocolClient client) {
      int flag = Config.flag;
      this.client = client;
      this.queueing = false;

      // Drains the oldest messages first. A failing dispatch calls deferToFront, which sets
      // queueing and ends the loop with the remaining messages still pending. With a non-zero
      // flag, only one message is drained.
      while(!this.queueing && !this.pending.isEmpty()) {
         this.dispatch((Message)this.pending.remove());
         if(flag != 0) {
            break;
         }
      }

   }

   /**
    * Pausing first means the reposted copy, and anything after it, queue up again until the next
    * onClientReady.
    */
   private void deferToFront(Message message) {
      this.pause();
      message.getTarget().sendMessageAtFrontOfQueue(Message.obtain(message));
      this.listener.onNotificationReceived(this.client);
   }

   static MessageEventListener getListener(MessageThread thread) {
      return thread.listener;
   }

   @Override
   protected void onLooperPrepared() {
      // The handler needs a looper, so it is created and passed to the listener only once the
      // looper is prepared.
      this.listener.onAckReceived(new WorkerHandler(this));
   }

}
