/*
 * Mutable pair of two strings, set by the constructor and kept in package-visible fields.
 */
package com.quanotor.messaging;

public class KeyValuePair {
   public KeyValuePair(String key, String value) {
      this.key = key;
      this.value = value;
   }

   String key;
   String value;
}
