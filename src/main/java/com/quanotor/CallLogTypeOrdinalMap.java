/*
 * Maps each CallType constant's ordinal to a fixed index from 1 to 4, built once at class load,
 * and unmapped slots stay 0. Each assignment is guarded so that a missing constant leaves its slot
 * at 0.
 */
package com.quanotor;

class CallLogTypeOrdinalMap {
   static final int[] typeIndex = new int[CallType.values().length];

   static {
      try {
         typeIndex[CallType.OUTGOING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallType.INCOMING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallType.MISSED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         typeIndex[CallType.UNKNOWN.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
