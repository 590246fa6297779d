/*
 * Orders SourceEntry objects newest first for sorting. The raw compare casts both arguments, so
 * any other type throws ClassCastException.
 */
package com.quanotor.gallerypicker;

import java.util.Comparator;

class EntryDateComparator implements Comparator {

   private EntryDateComparator() {
   }

   /**
    * The PickerConstants argument is ignored; this constructor only gives other classes a
    * non-private way to create the comparator.
    */
   EntryDateComparator(PickerConstants constants) {
      this();
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareItems((SourceEntry)first, (SourceEntry)second);
   }

   // Newest first; equal timestamps fall back to source order
   public int compareItems(SourceEntry first, SourceEntry second) {
      int result;
      if(first.timestamp == second.timestamp) {
         // E.g. equal timestamps with source indexes 2 and 5 give -3, so index 2 sorts first.
         result = first.sourceIndex - second.sourceIndex;
      } else if(first.timestamp < second.timestamp) {
         result = 1;
      } else {
         result = -1;
      }

      return result;
   }
}
