package com.quanotor;

class CallLogTypeOrdinalMap {
   static final int[] typeIndex = new int[CallLogType.values().length];

   static {
      try {
         typeIndex[CallLogType.OUTGOING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallLogType.INCOMING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallLogType.MISSED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallLogType.UNKNOWN.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
