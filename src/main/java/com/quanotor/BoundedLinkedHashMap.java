/*
 * LinkedHashMap that drops its eldest entry after any insertion that takes the size past 100, so
 * it never holds more than 100 entries.
 */
package com.quanotor;

import java.util.LinkedHashMap;
import java.util.Map;

final class BoundedLinkedHashMap extends LinkedHashMap {
   @Override
   protected boolean removeEldestEntry(Map.Entry eldest) {
      return this.size() > 100;
   }
}
