package com.quanotor.protocol;

import jo.yousef.whatsapp.yo;

public class MediaInfo2 {
   public String label;
   public double weight;
   public double score;
   public int retries;
   public float scale;
   public int priority;
   public long durationMs;
   public static int DEFAULT_RETRIES = -1;
   public static float DEFAULT_SCALE = -1.0F;
   public static int DEFAULT_PRIORITY = -1;
   private static final String[] lookupKeys;

   public MediaInfo2() {
      this.retries = DEFAULT_RETRIES;
      this.scale = DEFAULT_SCALE;
      this.priority = DEFAULT_PRIORITY;
   }

   public boolean hasDuration() {
      return this.durationMs > 0L;
   }

   @Override
   public String toString() {
      return lookupKeys[2] + this.label + lookupKeys[0] + this.weight + lookupKeys[5] + this.score + lookupKeys[3] + this.retries + lookupKeys[1] + this.scale + lookupKeys[6] + this.priority + lookupKeys[4] + this.durationMs + "";
   }

   static {
      // Decodes the obfuscated lookup keys.
      String[] decoded = new String[7];
      int index = 0;
      String encoded = "";
      int stage = -1;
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
                  mask = 64;
                  break;
               case 2:
                  mask = 99;
                  break;
               case 3:
                  mask = 125;
                  break;
               default:
                  mask = 45;
                  break;
            }
            chars[pos] = (char) (mask ^ ch);
         }
         String value = yo.ApplyYou(new String(chars).intern());
         switch (stage) {
            case 0:
               decoded[index] = value;
               encoded = "";
               index = 2;
               stage = 1;
               continue;
            case 1:
               decoded[index] = value;
               encoded = "";
               index = 3;
               stage = 2;
               continue;
            case 2:
               decoded[index] = value;
               index = 4;
               encoded = "";
               stage = 3;
               continue;
            case 3:
               decoded[index] = value;
               index = 5;
               encoded = "";
               stage = 4;
               continue;
            case 4:
               decoded[index] = value;
               index = 6;
               encoded = "";
               stage = 5;
               continue;
            case 5:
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
