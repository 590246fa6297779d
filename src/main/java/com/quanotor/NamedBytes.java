/*
 * Pairs a name with a byte array as a value with content-based equality and hashing.
 */
package com.quanotor;

import java.util.Arrays;

final class NamedBytes {
   private final byte[] data;
   private final String name;

   public NamedBytes(String name, byte[] data) {
      this.name = name;
      // The array reference is kept as given, so later writes to it by the caller change equals
      // and hashCode.
      this.data = data;
   }

   /**
    * Bytes are compared by content; names are compared null-safely, and two null names count as
    * equal.
    */
   @Override
   public boolean equals(Object other) {
      boolean result = true;
      if(this != other) {
         if(other == null) {
            result = false;
         } else if(this.getClass() != other.getClass()) {
            result = false;
         } else {
            NamedBytes that = (NamedBytes)other;
            if(!Arrays.equals(this.data, that.data)) {
               result = false;
            } else if(this.name == null) {
               if(that.name != null) {
                  result = false;
               }
            } else if(!this.name.equals(that.name)) {
               result = false;
            }
         }
      }

      return result;
   }

   /**
    * With null data Arrays.hashCode gives 0, so the result is 961 plus the name's hash, or 961 if
    * the name is null too.
    */
   @Override
   public int hashCode() {
      int dataHash = 31 * (Arrays.hashCode(this.data) + 31);
      int nameHash;
      if(this.name == null) {
         nameHash = 0;
      } else {
         nameHash = this.name.hashCode();
      }

      return nameHash + dataHash;
   }
}
