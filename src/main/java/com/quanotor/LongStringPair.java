/*
 * Mutable pair of a boxed timestamp and a name; both fields start as null.
 */
package com.quanotor;

public class LongStringPair {
   public Long timestamp;
   public String name;
}
