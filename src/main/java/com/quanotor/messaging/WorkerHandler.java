/*
 * Handler on the MessageThread's looper that turns listener callbacks into messages and replays
 * them onto that thread in order. A ProtocolClient arrives as what 0, a ready signal as what 1 and
 * a raw message as what 2, and these map to onClientReady, pause and dispatch.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProtocolClient;

import jo.yousef.whatsapp.yo;

final class WorkerHandler extends Handler implements MessageListener {

   private static final String logTag;
   final MessageThread thread;

   static {
      char[] chars = "".toCharArray();

      for(int i = 0; chars.length > i; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
         case 0:
            key = 10;
            break;
         case 1:
            key = 34;
            break;
         case 2:
            key = 126;
            break;
         case 3:
            key = 111;
            break;
         default:
            key = 80;
         }

         chars[i] = (char)(c ^ key);
      }

      logTag = yo.ApplyYou((new String(chars)).intern());
   }

   public WorkerHandler(MessageThread thread) {
      super(thread.getLooper());
      this.thread = thread;
   }

   /**
    * The ready signal is sent as what 1, which pauses the thread so that later messages are
    * queued.
    */
   @Override
   public void onReady() {
      this.sendEmptyMessage(1);
   }

   @Override
   public void onRawMessage(Message msg) {
      // The caller's own Message is reused and its what is overwritten with 2, so the caller must
      // not reuse it after this call.
      msg.what = 2;
      this.sendMessage(msg);
   }

   @Override
   public void onEvent(ProtocolClient client) {
      this.obtainMessage(0, client).sendToTarget();
   }

   @Override
   public void handleMessage(Message message) {
      // With Config.flag zero, each case returns after its own step. Otherwise the cases fall
      // through, so a client message also pauses and dispatches, and a what of 1 also dispatches.
      int flag = Config.flag;
      switch(message.what) {
      case 0:
         Log.i(logTag);
         MessageThread.onClientReady(this.thread, (ProtocolClient)message.obj);
         if(flag == 0) {
            return;
         }
      case 1:
         MessageThread.pause(this.thread);
         if(flag == 0) {
            return;
         }
      case 2:
         MessageThread.dispatch(this.thread, message);
      default:
         return;
      }
   }

}
