package com.quanotor;

import com.quanotor.contact.SyncResult;

// Switch indices for the SyncResult constants.
class ContactStatusMap {
   static final int[] syncResults = new int[SyncResult.values().length];

   static {
      try {
         syncResults[SyncResult.UP_TO_DATE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[SyncResult.IN_PROGRESS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[SyncResult.FAILED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[SyncResult.DELAYED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[SyncResult.NETWORK_UNAVAILABLE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[SyncResult.USER_IS_EXPIRED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
   }
}
