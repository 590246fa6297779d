package com.quanotor.protocol;

import java.util.Hashtable;
import java.util.Vector;

import jo.yousef.whatsapp.yo;

class GroupedResultCallback extends ResponseHandler {
   final ProtocolClient owner;
   final String[] names;
   private static final String[] lookupKeys;

   GroupedResultCallback(ProtocolClient owner, String[] names) {
      this.owner = owner;
      this.names = names;
   }

   @Override
   public void onStatus(int status) {
      ProtocolClient.getEventHandler(this.owner).reportStatus(status);
   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      boolean autoReviewTimeout = Packet.copied;
      Hashtable<String, Vector<NameValuePair>> groupsMap = new Hashtable<>(this.names.length);

      for (int idx = 0; idx < this.names.length; idx++) {
         groupsMap.put(this.names[idx], new Vector<>());
         if (autoReviewTimeout) {
            break;
         }
      }

      ProtocolTreeNode item = payload.getChildAt(0);
      if (item != null && item.children != null && item.children.length > 0) {
         int i = 0;

         while (i < item.children.length) {
            ProtocolTreeNode group = item.children[i];
            ProtocolTreeNode.requireName(group, lookupKeys[2]);
            String groupName = group.getRequiredAttribute(lookupKeys[1]);
            if (groupsMap.containsKey(groupName)) {
               Vector<NameValuePair> groupItems = groupsMap.get(groupName);

               int j = 0;

               while (true) {
                  if (j >= group.children.length) {
                     break;
                  }

                  String itemUrl = group.children[j].name;
                  String itemName = group.children[j].getRequiredAttribute(lookupKeys[0]);
                  NameValuePair pair = new NameValuePair(itemUrl, itemName);
                  groupItems.addElement(pair);
                  if (autoReviewTimeout) {
                     break;
                  }

                  j++;
               }
            }

            i++;
            if (autoReviewTimeout) {
               break;
            }
         }
      }

      ProtocolClient.getEventHandler(this.owner).sendTableNamed(groupsMap);
   }

   @Override
   public void onError(Exception error) {
      ProtocolClient.getEventHandler(this.owner).reportException(error);
   }

   static {
      // Decodes the obfuscated lookup keys.
      String[] decoded = new String[3];
      String encoded = "";
      int stage = -1;
      int index = 0;
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int mask;
            switch (pos % 5) {
               case 0:
                  mask = 89;
                  break;
               case 1:
                  mask = 96;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 117;
                  break;
               default:
                  mask = 57;
                  break;
            }
            chars[pos] = (char) (mask ^ ch);
         }
         String value = yo.ApplyYou(new String(chars).intern());
         switch (stage) {
            case 0:
               decoded[index] = value;
               index = 2;
               encoded = "";
               stage = 1;
               continue;
            case 1:
               decoded[index] = value;
               break;
            default:
               decoded[index] = value;
               encoded = "";
               index = 1;
               stage = 0;
               continue;
         }
         break;
      }
      lookupKeys = decoded;
   }
}
