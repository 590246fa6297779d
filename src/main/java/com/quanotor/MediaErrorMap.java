/*
 * Maps each MediaFailure constant to a fixed case number 1 through 5, indexed by ordinal.
 */
package com.quanotor;

// Switch indices for the MediaFailure constants.
class MediaErrorMap {
   /**
    * Sized from the enum at run time. Catching NoSuchFieldError leaves a missing constant's slot
    * at 0 rather than failing class load.
    */
   static final int[] mediaResults = new int[MediaFailure.values().length];

   static {
      try {
         mediaResults[MediaFailure.FAILED_IO.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaFailure.FAILED_INSUFFICIENT_SPACE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaFailure.FAILED_BAD_MEDIA.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaFailure.FAILED_OOM.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaFailure.FAILED_NO_PERMISSIONS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
   }
}
