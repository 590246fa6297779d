/*
 * Maps each ContactLoadResult constant to a small fixed case number, 1 through 6, indexed by
 * ordinal.
 */
package com.quanotor;

import com.quanotor.contact.ContactLoadResult;

// Switch indices for the ContactLoadResult constants.
class ContactStatusMap {
   /**
    * Sized from the enum at run time, and a slot not set below keeps 0. Each try catches
    * NoSuchFieldError, so a constant absent at run time leaves its slot 0 instead of failing class
    * initialisation.
    */
   static final int[] syncResults = new int[ContactLoadResult.values().length];

   static {
      try {
         syncResults[ContactLoadResult.UP_TO_DATE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[ContactLoadResult.IN_PROGRESS.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[ContactLoadResult.FAILED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[ContactLoadResult.DELAYED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[ContactLoadResult.NETWORK_UNAVAILABLE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      try {
         syncResults[ContactLoadResult.USER_IS_EXPIRED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
      }
   }
}
