/*
 * Immutable bundle of a byte payload with a Runnable, a ProgressListener and an ErrorListener,
 * stored exactly as passed. toString builds a description from four labels in a five-slot string
 * table. It adds the payload length, the three references and a closing brace. Only the payload's
 * length is reported, never its bytes, and a null payload reports 0. The static initializer fills
 * the table before any instance exists.
 */
package com.quanotor.messaging;

import com.quanotor.protocol.ErrorListener;
import com.quanotor.protocol.ProgressListener;

import jo.yousef.whatsapp.yo;

public final class PendingSend2 {
   public final byte[] payload;
   public final Runnable callback;
   public final ProgressListener owner;
   public final ErrorListener session;
   private static final String[] strings;

   // XOR-decodes the string table
   static {
      String[] table = new String[5];
      String encoded = "";
      // Starting at -1 sends the first pass to the default branch, which fills slot 0. States 0 to
      // 2 then fill slots 1 to 3.
      byte state = -1;
      String[] target = table;
      byte index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 6;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 114;
               break;
            case 3:
               key = 34;
               break;
            default:
               key = 18;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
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
            index = 4;
            target = table;
            encoded = "";
            state = 3;
            break;
         case 3:
            target[index] = decoded;
            // State 3 fills slot 4, publishes the whole table and exits, so strings is never seen
            // partly filled.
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

   public PendingSend2(byte[] payload, Runnable callback, ProgressListener owner, ErrorListener session) {
      this.payload = payload;
      this.callback = callback;
      this.owner = owner;
      this.session = session;
   }

   @Override
   public final String toString() {
      // Labels are read in the order 4, 1, 2, 0, 3. String concatenation prints a null reference
      // as "null". For example, a 16-byte payload contributes 16 and a null payload contributes 0.
      return strings[4] + (this.payload != null ? this.payload.length : 0) + strings[1] + strings[2] + this.callback + strings[0] + this.owner + strings[3] + this.session + '}';
   }
}
