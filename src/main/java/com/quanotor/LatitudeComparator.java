/*
 * Comparator that orders packets by latitude, highest first.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Comparator;

class LatitudeComparator implements Comparator {
   final GroupChatRecentLocationsActivity activity;

   LatitudeComparator(GroupChatRecentLocationsActivity activity) {
      this.activity = activity;
   }

   public int compareLatitude(Packet packet1, Packet packet2) {
      // Scales to micro-degrees before truncating to int, so small differences still count:
      // packet1 at 10.4999 and packet2 at 10.5 gives 100, so packet2 sorts first.
      return (int)(packet2.latitude * 1000000.0D - packet1.latitude * 1000000.0D);
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareLatitude((Packet)first, (Packet)second);
   }
}
