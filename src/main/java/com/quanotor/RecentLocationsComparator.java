/*
 * Sorts lists of packets by the latitude of each list's first packet, higher latitudes first.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.Comparator;

class RecentLocationsComparator implements Comparator {

    final GroupChatRecentLocationsActivity activity;

    RecentLocationsComparator(GroupChatRecentLocationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each list must be non-empty. The second list's packet is the left operand: a list led by
     * 10.25 against one led by 10.5 gives 10500000 minus 10250000, so 250000, and the higher
     * latitude sorts first; scaling by a million keeps small differences from truncating to 0.
     */
    public int compareByLatitude(ArrayList list, ArrayList list1) {
        com.quanotor.protocol.Packet message = (com.quanotor.protocol.Packet) list1.get(0);
        com.quanotor.protocol.Packet message1 = (com.quanotor.protocol.Packet) list.get(0);
        double latitude = message.latitude;
        double latitude1 = message1.latitude;
        double scale = 1E06;
        return (int) (latitude * scale - latitude1 * scale);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareByLatitude((ArrayList) o, (ArrayList) o1);
    }

}
