/*
 * Immutable wrapper whose toString puts a fixed prefix before the wrapped text. The prefix is
 * computed once at class load by XOR-ing each character with a position-based key and passing the
 * result through ApplyYou.
 */
package com.quanotor;

public final class TaggedValue {
   private static final String prefix;
   private final String text;

   static {
      // XOR-decodes the obfuscated string before handing it to the decoder
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 119;
            break;
         case 1:
            key = 60;
            break;
         case 2:
            key = 16;
            break;
         case 3:
            key = 20;
            break;
         default:
            key = 17;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      prefix = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   public TaggedValue(String text) {
      this.text = text;
   }

   @Override
   public String toString() {
      // A null text shows up as the word null in the result.
      return prefix + this.text + "";
   }
}
