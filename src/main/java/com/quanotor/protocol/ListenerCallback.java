package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

class ListenerCallback extends ResponseHandler {
   final ProtocolClient owner;
   final EventListener listener;
   private static final String[] lookupKeys;

   ListenerCallback(ProtocolClient owner, EventListener listener) {
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public void onStatus(int status) {
      if (this.listener != null) {
         this.listener.onCode(status);
      }

   }

   @Override
   public void onEntry(ProtocolTreeNode payload, String sender) {
      ProtocolTreeNode node = ProtocolTreeNode.requireNode(payload.getChild(lookupKeys[2]));
      String senderJid = node.getRequiredAttribute(lookupKeys[1]);
      String ts = node.getAttribute(lookupKeys[0]);
      if (this.listener != null) {
         this.listener.onTagged(senderJid, ts, 0);
      }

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
                  mask = 62;
                  break;
               case 1:
                  mask = 63;
                  break;
               case 2:
                  mask = 108;
                  break;
               case 3:
                  mask = 11;
                  break;
               default:
                  mask = 34;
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
