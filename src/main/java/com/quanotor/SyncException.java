/*
 * Checked exception whose only non-private constructor takes an EmptyMarker2 and ignores it.
 */
package com.quanotor;

final class SyncException extends Exception {
   private static final long serialVersionUID = 1L;

   private SyncException() {
   }

   SyncException(EmptyMarker2 marker) {
      this();
   }
}
