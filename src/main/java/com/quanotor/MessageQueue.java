/*
 * Singleton queue of Packet media downloads, with a MediaDownloadThread started by the
 * constructor. The Stack is both lock and wait monitor: enqueue adds packets and wakes waiters
 * unless paused, setPaused toggles that pause and schedules flushTask after 15 seconds, and remove
 * and pruneExpired drop entries by connection or by network rules.
 */
package com.quanotor;

import android.os.Handler;

import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.quanotor.protocol.Packet;

import java.util.ArrayList;
import java.util.Stack;

public class MessageQueue {
   /**
    * Log prefixes filled once by the static initializer; indexes 0 to 3 are used by pruneExpired,
    * remove, enqueue and setPaused.
    */
   private static final String[] strings;
   private static MessageQueue instance;
   private boolean paused;
   private final Stack queue = new Stack();
   /**
    * Created while the instance is built, so it is bound to the looper of the thread that first
    * calls getInstance.
    */
   private Handler handler = new Handler();
   private Runnable flushTask = new RefreshRunnable4(this);


   // Decodes the log message prefixes.
   static {
      String[] values = new String[4];
      String encoded = "";
      // state steps -1, 0, 1, 2 so the passes fill values[0] through values[3] in turn, and the
      // array is published on the last pass.
      int state = -1;
      String[] target = values;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int position = 0; length > position; position++) {
            char ch = chars[position];
            int key;
            switch(position % 5) {
            case 0:
               key = 102;
               break;
            case 1:
               key = 46;
               break;
            case 2:
               key = 92;
               break;
            case 3:
               key = 6;
               break;
            default:
               key = 83;
               break;
            }

            chars[position] = (char)(key ^ ch);
         }

         String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = values;
            state = 1;
            continue;
         case 1:
            target[index] = decoded;
            index = 3;
            target = values;
            encoded = "";
            state = 2;
            continue;
         case 2:
            target[index] = decoded;
            strings = values;
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = values;
            state = 0;
            continue;
         }

         break;
      }
   }

   private MessageQueue() {
      MediaDownloadThread thread = new MediaDownloadThread(this, null);
      thread.setPriority(1);
      thread.start();
   }

   static Stack getQueue(MessageQueue messageQueue) {
      return messageQueue.queue;
   }

   /**
    * synchronized so concurrent first calls create only one instance and one download thread.
    */
   public static synchronized MessageQueue getInstance() {
      if(instance == null) {
         instance = new MessageQueue();
      }

      return instance;
   }

   /**
    * With DebugFlag 0, removes the first queued packet whose connection equals packet's and
    * returns at once, so the for-each never advances over the modified stack.
    */
   public void remove(Packet packet) {
      int flag = App.DebugFlag;
      synchronized(this.queue) {
         for(Packet queued : (Stack<Packet>) this.queue) {
            if(packet.connection.equals(queued.connection)) {
               Log.i(strings[1] + MediaUtils.normalizeUrlString(packet.mediaUrl));
               this.queue.remove(queued);
               if(flag == 0) {
                  return;
               }
            }

            if(flag != 0) {
               break;
            }
         }
      }
   }

   public void setPaused(boolean paused) {
      synchronized(this.queue) {
         Log.i(strings[3] + paused);
         // Pausing restarts the 15-second flushTask timer; any pending run is removed before
         // reposting.
         if(paused) {
            this.handler.removeCallbacks(this.flushTask);
            this.handler.postDelayed(this.flushTask, 15000L);
            if(App.DebugFlag == 0) {
               this.paused = paused;
               return;
            }
         }

         if(this.paused) {
            this.queue.notifyAll();
         }

         this.paused = paused;
      }
   }

   public void pruneExpired() {
      int flag = App.DebugFlag;
      synchronized(this.queue) {
         Log.i(strings[0] + this.queue.size());
         int networkType = App.getNetworkType();
         // Matches are gathered and removed after the loop, since removing inside the for-each
         // would break its iterator.
         ArrayList expired = new ArrayList();

         for(Packet packet : (Stack<Packet>) this.queue) {
            if(!App.isCallAllowed(networkType, packet)) {
               expired.add(packet);
            }

            if(flag != 0) {
               break;
            }
         }

         this.queue.removeAll(expired);
      }
   }

   public void enqueue(Packet packet) {
      // Level-0 packets are queued directly; others only when MediaDownloader.startDownload
      // returns non-null.
      if(packet.level == 0 || MediaDownloader.startDownload(packet, true, null) != null) {
         synchronized(this.queue) {
            Log.i(strings[2] + MediaUtils.normalizeUrlString(packet.mediaUrl));
            this.queue.add(packet);
            if(!this.paused) {
               this.queue.notifyAll();
            }
         }
      }
   }
}
