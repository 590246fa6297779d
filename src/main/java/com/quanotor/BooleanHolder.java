/*
 * Immutable wrapper around one boolean, fixed at construction and read back through getFlag.
 */
package com.quanotor;

public final class BooleanHolder {
   private final boolean flag;

   public BooleanHolder(boolean flag) {
      this.flag = flag;
   }

   public boolean getFlag() {
      return this.flag;
   }
}
