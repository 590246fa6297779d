package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class StatusCallback extends ResponseHandler {
   final ProtocolClient owner;
   private static final String[] lookupKeys;

   StatusCallback(ProtocolClient owner) {
      this.owner = owner;
   }

   @Override
   public void onStatus(int status) {
      if (status == 404) {
         ProtocolClient.getEventHandler(this.owner).onNotice(null, null);
         if (!Packet.copied) {
            return;
         }
      }

      ProtocolClient.getEventHandler(this.owner).reportCode(status);
   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      ProtocolTreeNode node = payload.getChildAt(0);
      ProtocolTreeNode.requireName(node, lookupKeys[1]);
      String contactName = node.getAttribute(lookupKeys[2]);
      String timestamp = node.getAttribute(lookupKeys[0]);
      ProtocolClient.getEventHandler(this.owner).onNotice(contactName, timestamp);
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
                  mask = 78;
                  break;
               case 1:
                  mask = 124;
                  break;
               case 2:
                  mask = 88;
                  break;
               case 3:
                  mask = 106;
                  break;
               default:
                  mask = 115;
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
