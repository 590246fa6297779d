/*
 * Implements MessageCallback2 by posting Handler messages to the ConnectionThread's looper. When
 * each message arrives, the matching ConnectionThread static helper runs on that thread, so
 * callers on any thread are serialized. Codes: 0 connect, 1 suspend flag in arg1, 2 close, 3 raw
 * forwarded message, 4 ping, 5 prepare, 6 release, 7 flush. connect packs its seven arguments into
 * the message Bundle under keys from the string table. handleMessage reads them back through
 * another set of table slots before calling connectFor.
 */
package com.quanotor.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

final class ServiceMessageHandler extends Handler implements MessageCallback2 {
   /**
    * Binding to this looper makes handleMessage run on the ConnectionThread, whichever thread
    * calls the interface methods.
    */
   public ServiceMessageHandler(final ConnectionThread service) {
      super(service.getLooper());
      this.service = service;
   }
   private static final String[] strings;

   // XOR-decodes the string table
   static {
      // Fifteen slots. The first pass, at state -1, fills slot 0 through the default branch.
      // States 0 to 12 fill slots 1 to 13, and state 13 fills slot 14, publishes the table and
      // ends the loop.
      String[] table = new String[15];
      String encoded = "";
      byte state = -1;
      String[] target = table;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch(pos % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = '\'';
               break;
            case 2:
               key = 'J';
               break;
            case 3:
               key = '\u0011';
               break;
            default:
               key = '7';
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         // The XOR result is interned first and then handed to yo.ApplyYou; the slot receives
         // whatever that returns.
         String decoded = yo.ApplyYou(interned);
         switch(state) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = table;
            state = 1;
            break;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = table;
            state = 2;
            break;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = table;
            state = 3;
            break;
         case 3:
            target[index] = decoded;
            index = 5;
            target = table;
            encoded = "";
            state = 4;
            break;
         case 4:
            target[index] = decoded;
            index = 6;
            encoded = "";
            state = 5;
            target = table;
            break;
         case 5:
            target[index] = decoded;
            index = 7;
            encoded = "";
            state = 6;
            target = table;
            break;
         case 6:
            target[index] = decoded;
            index = 8;
            encoded = "";
            state = 7;
            target = table;
            break;
         case 7:
            target[index] = decoded;
            index = 9;
            encoded = "";
            state = 8;
            target = table;
            break;
         case 8:
            target[index] = decoded;
            index = 10;
            encoded = "";
            state = 9;
            target = table;
            break;
         case 9:
            target[index] = decoded;
            index = 11;
            encoded = "";
            state = 10;
            target = table;
            break;
         case 10:
            target[index] = decoded;
            index = 12;
            encoded = "";
            state = 11;
            target = table;
            break;
         case 11:
            target[index] = decoded;
            index = 13;
            encoded = "";
            state = 12;
            target = table;
            break;
         case 12:
            target[index] = decoded;
            index = 14;
            encoded = "";
            state = 13;
            target = table;
            break;
         case 13:
            target[index] = decoded;
            strings = table;
            break decode;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = table;
            state = 0;
         }
      }
   }

   @Override
   public final void close() {
      // Posted as code 2 and handled by shutdownFor. It queues behind any requests already posted,
      // so those run first.
      this.obtainMessage(2).sendToTarget();
   }

   @Override
   public final void sendRaw(final Message message) {
      // Reuses the caller's Message rather than copying it, and overwrites what with 3. The
      // message must not be queued or in use, or Handler refuses it.
      message.what = 3;
      this.sendMessage(message);
   }

   @Override
   public final void connect(final String name, final byte[] payload, final String extra, final boolean enabled, final boolean active, final ArrayList items, final boolean retry) {
      final Message message = this.obtainMessage(0);
      final Bundle data = message.getData();
      // Arguments are stored, in argument order, under slots 14, 8, 11, 9, 10, 12 and 13. Case 0
      // reads them back, in the same argument order, from slots 2, 7, 5, 3, 1, 6 and 0.
      data.putString(strings[14], name);
      data.putByteArray(strings[8], payload);
      data.putString(strings[11], extra);
      data.putBoolean(strings[9], enabled);
      data.putBoolean(strings[10], active);
      data.putSerializable(strings[12], items);
      data.putBoolean(strings[13], retry);
      message.sendToTarget();
   }

   @Override
   public final void setSuspended(final boolean active) {
      // The boolean travels in arg1 as 1 or 0. Case 1 maps exactly 1 back to true and any other
      // value to false.
      this.obtainMessage(1, active ? 1 : 0, 0).sendToTarget();
   }

   @Override
   public final void ping() {
      this.obtainMessage(4).sendToTarget();
   }

   @Override
   public final void release() {
      this.obtainMessage(6).sendToTarget();
   }

   @Override
   public final void prepare() {
      this.obtainMessage(5).sendToTarget();
   }

   @Override
   public final void flush() {
      this.obtainMessage(7).sendToTarget();
   }

   // Cases fall through to the next one only when Config.flag is set
   @Override
   public final void handleMessage(final Message message) {
      int flag = Config.flag;
      // Cases are listed as 0, 1, 5, 6, 2, 3, 4, 7. With a nonzero flag, a connect request also
      // runs reconnect, sync, initial state, shutdown, command, schedule and logout in that order,
      // while code 4 runs only schedule and logout.
      switch(message.what) {
      case 0:
         Log.i(strings[4]);
         Bundle data = message.getData();
         // Bundle getters return null, or false for booleans, when a key is missing. A code 0
         // message without connect's Bundle therefore reaches connectFor with those defaults.
         ConnectionThread.connectFor(this.service, data.getString(strings[2]), data.getByteArray(strings[7]), data.getString(strings[5]), data.getBoolean(strings[3]), data.getBoolean(strings[1]), (ArrayList)data.getSerializable(strings[6]), data.getBoolean(strings[0]));
         if (flag == 0) {
            break;
         }
      case 1:
         boolean enabled;
         if (message.arg1 == 1) {
            enabled = true;
         } else {
            enabled = false;
         }

         ConnectionThread.reconnectFor(this.service, enabled);
         if (flag == 0) {
            break;
         }
      case 5:
         ConnectionThread.sendSyncFor(this.service);
         if (flag == 0) {
            break;
         }
      case 6:
         ConnectionThread.sendInitialStateFor(this.service);
         if (flag == 0) {
            break;
         }
      case 2:
         ConnectionThread.shutdownFor(this.service);
         if (flag == 0) {
            break;
         }
      case 3:
         // Receives the whole Message posted by sendRaw, so its obj, args and data reach
         // handleCommandFor unchanged.
         ConnectionThread.handleCommandFor(this.service, message);
         if (flag == 0) {
            break;
         }
      case 4:
         ConnectionThread.scheduleAndSendFor(this.service);
         if (flag == 0) {
            break;
         }
      case 7:
         ConnectionThread.handleLogoutFor(this.service);
         // Code 7 is last in the chain and breaks unconditionally, so fall-through always stops
         // here.
         break;
      default:
      }
   }

   /**
    * Declared after the methods but assigned in the constructor, so it is set before any message
    * can be handled.
    */
   final ConnectionThread service;
}
