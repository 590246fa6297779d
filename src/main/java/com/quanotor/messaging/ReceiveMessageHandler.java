/*
 * Turns MessageCallback4 events into Handler messages on the ConnectionThread's looper, so their
 * handling runs on that thread in posting order. Each callback maps to a fixed what code: 0
 * forwarded message, 1 start, 2 reset, 3 stop, 4 error string, 5 StanzaAttributes. handleMessage
 * dispatches each code into ConnectionThread's static helpers or its listener. After pause, start
 * and reset messages are dropped, while the other codes still run.
 */
package com.quanotor.messaging;

import android.os.Handler;
import android.os.Message;

import com.quanotor.protocol.StanzaAttributes;

final class ReceiveMessageHandler extends Handler implements MessageCallback4 {
   private boolean paused;
   final ConnectionThread service;

   public ReceiveMessageHandler(ConnectionThread service) {
      super(service.getLooper());
      this.service = service;
   }

   @Override
   public final void onStart() {
      this.sendEmptyMessage(1);
   }

   @Override
   public final void handleMessage2(Message message) {
      // Reuses the caller's Message and overwrites its what with 0. The message must not already
      // be queued or in use, because Handler refuses to send an in-use message.
      message.what = 0;
      this.sendMessage(message);
   }

   @Override
   public final void onProtocolEvent(StanzaAttributes attributes) {
      this.obtainMessage(5, attributes).sendToTarget();
   }

   @Override
   public final void onError(String error) {
      this.obtainMessage(4, error).sendToTarget();
   }

   @Override
   public final void onStop() {
      this.sendEmptyMessage(3);
   }

   @Override
   public final void onReset() {
      this.sendEmptyMessage(2);
   }

   public final void pause() {
      this.paused = true;
   }

   // Cases fall through to the next one only when Config.flag is set
   @Override
   public final void handleMessage(Message message) {
      int flag = Config.flag;
      switch(message.what) {
      case 0:
         ConnectionThread.handleMessageFor(this.service, message);
         if (flag == 0) {
            return;
         }
      case 1:
         if (this.paused) {
            return;
         }

         ConnectionThread.abortFor(this.service);
         if (flag == 0) {
            return;
         }
      case 2:
         if (this.paused) {
            return;
         }

         // On reset, an active presence leads to abortFor. With flag zero that ends handling, so
         // closeAndStopFor runs only when presence was inactive.
         if (ConnectionThread.isPresenceActiveFor(this.service)) {
            ConnectionThread.abortFor(this.service);
            if (flag == 0) {
               return;
            }
         }

         ConnectionThread.closeAndStopFor(this.service);
         if (flag == 0) {
            return;
         }
      case 3:
         ConnectionThread.cancelAlarmFor(this.service);
         if (flag == 0) {
            return;
         }
      case 4:
         // obj is cast back to the String that onError put in; code 5 below likewise expects
         // StanzaAttributes.
         ConnectionThread.getListener(this.service).onError((String)message.obj);
         if (flag == 0) {
            return;
         }
      case 5:
         ConnectionThread.getListener(this.service).onProtocolEvent((StanzaAttributes)message.obj);
      default:
      }
   }
}
