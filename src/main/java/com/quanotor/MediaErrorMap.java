package com.quanotor;

// Switch indices for the MediaResult constants.
class MediaErrorMap {
   static final int[] mediaResults = new int[MediaResult.values().length];

   static {
      try {
         mediaResults[MediaResult.FAILED_IO.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaResult.FAILED_INSUFFICIENT_SPACE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaResult.FAILED_BAD_MEDIA.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaResult.FAILED_OOM.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         mediaResults[MediaResult.FAILED_NO_PERMISSIONS.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
   }
}
