/*
 * Turns a Message that carries a Bundle into a CallMode holding the caller address, tag, call type
 * and VoIP options. fromMessage does the extraction, using Bundle keys that the static block
 * builds once at class load.
 */
package com.quanotor.messaging;

import android.os.Bundle;
import android.os.Message;

import com.lanvedor.protocol.VoipOptions;

import jo.yousef.whatsapp.yo;

public class CallMode {

   private static final String[] strings;
   public String tag;
   public String address;
   public int callType;
   public VoipOptions options;

   static {
      String[] encoded = new String[]{"", "", "", ""};
      strings = new String[encoded.length];

      // Each character is XORed with one of five fixed keys picked by its index modulo 5, and the
      // interned result is then passed to yo.ApplyYou.
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();

         for(int i = 0; chars.length > i; ++i) {
            char c = chars[i];
            int key;
            switch(i % 5) {
            case 0:
               key = 118;
               break;
            case 1:
               key = 125;
               break;
            case 2:
               key = 53;
               break;
            case 3:
               key = 96;
               break;
            default:
               key = 76;
            }

            chars[i] = (char)(c ^ key);
         }

         strings[n] = yo.ApplyYou((new String(chars)).intern());
      }
   }

   public static CallMode fromMessage(Message message) {
      CallMode mode = null;
      // A null message or a null payload yields null rather than an empty CallMode.
      if(message != null && message.obj != null) {
         Bundle bundle = (Bundle)message.obj;
         // This is set before getParcelable so the Bundle can unmarshal the app's own parcelable
         // types.
         bundle.setClassLoader(ParcelableCallInfo.class.getClassLoader());
         mode = new CallMode();
         mode.address = ((ParcelableCallInfo) bundle.getParcelable(strings[0])).getInfo().from;
         mode.tag = bundle.getString(strings[3]);
         mode.callType = bundle.getInt(strings[2]);
         mode.options = ((VoipOptionsParcel)bundle.getParcelable(strings[1])).getOptions();
      }

      return mode;
   }
}
