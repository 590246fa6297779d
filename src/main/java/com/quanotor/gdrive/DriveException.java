/*
 * Checked base exception for the Drive backup types; both constructors mirror Exception's, one
 * wrapping a cause.
 */
package com.quanotor.gdrive;

class DriveException extends Exception {
   public DriveException() {
   }

   public DriveException(Throwable cause) {
      super(cause);
   }
}
