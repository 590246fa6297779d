/*
 * Runnable that sorts per-key attribute lists into three groups, applies each non-empty group to
 * App.contactStore and then posts a RefreshRunnable3 to the app handler. Each hashtable key is
 * paired with the value parsed from a matching attribute. Attribute names are compared against a
 * three-entry table filled once in the static initializer.
 */
package com.quanotor;

import android.util.Pair;

import com.quanotor.protocol.NameValuePair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

class SortAndStoreRunnable implements Runnable {
   /**
    * Attribute names matched in run: entry 0 feeds messageSettings, entry 2 feeds privacyLevels
    * and entry 1 feeds mediaSettings.
    */
   private static final String[] labels;
   final MessagingCallbacks source;
   final Hashtable entries;

   static {
      // Decodes the masked string table
      String[] result = new String[3];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 73;
               break;
            case 1:
               key = 106;
               break;
            case 2:
               key = 15;
               break;
            case 3:
               key = 19;
               break;
            default:
               key = 32;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
         // step starts at -1: the default branch stores entry 0, step 0 stores entry 1, and step 1
         // stores entry 2, publishes the array and leaves the loop.
         switch(step) {
         case 0:
            result[index] = decoded;
            index = 2;
            String next = "";
            step = 1;
            target = result;
            encoded = next;
            break;
         case 1:
            result[index] = decoded;
            labels = target;
            break decode;
         default:
            result[index] = decoded;
            decoded = "";
            index = 1;
            target = result;
            encoded = decoded;
            step = 0;
         }
      }
   }

   SortAndStoreRunnable(MessagingCallbacks source, Hashtable entries) {
      this.source = source;
      this.entries = entries;
   }

   @Override
   public void run() {
      int flag = App.DBG;
      Collection messageSettings = new ArrayList(this.entries.size());
      Collection privacyLevels = new ArrayList();
      Collection mediaSettings = new ArrayList();

      // Each key must be a String and each value a Vector of NameValuePair, or the casts throw.
      for(Map.Entry entry : (Set<Map.Entry>)this.entries.entrySet()) {
         String key = (String)entry.getKey();

         for(NameValuePair attribute : (Vector<NameValuePair>)entry.getValue()) {
            // With App.DBG zero, the first matching name wins and the labeled break skips the
            // remaining comparisons. With it nonzero, later names are still tested, and both loops
            // stop after their first pass.
            match: {
               if(labels[0].equals(attribute.name)) {
                  messageSettings.add(new Pair(key, TextMessageParser.fromText(attribute.value)));
                  if(flag == 0) {
                     break match;
                  }
               }

               if(labels[2].equals(attribute.name)) {
                  privacyLevels.add(new Pair(key, ChatPrivacyLevel.fromText(attribute.value)));
                  if(flag == 0) {
                     break match;
                  }
               }

               if(labels[1].equals(attribute.name)) {
                  mediaSettings.add(new Pair(key, TextMediaParser.fromText(attribute.value)));
               }
            }

            if(flag != 0) {
               break;
            }
         }

         if(flag != 0) {
            break;
         }
      }

      // A store call is made only for a non-empty group, and the three calls run in this order on
      // the current thread.
      if(!messageSettings.isEmpty()) {
         App.contactStore.removeAllByPair(messageSettings);
      }

      if(!privacyLevels.isEmpty()) {
         App.contactStore.removeAllByPairs(privacyLevels);
      }

      if(!mediaSettings.isEmpty()) {
         App.contactStore.updatePairs(mediaSettings);
      }

      // The refresh is posted only after all store calls, so it runs later on the handler's
      // thread, once the store has been updated.
      App.instance.getHandler().post(new RefreshRunnable3(this));
   }
}
