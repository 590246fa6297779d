/*
 * Sorts lists of MediaInfo2 entries by the weight of each list's first element, larger weights
 * first.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.Comparator;

class LocationLatitudeComparator implements Comparator {

    final GroupChatLiveLocationsActivity activity;

    LocationLatitudeComparator(GroupChatLiveLocationsActivity activity) {
        this.activity = activity;
    }

    /**
     * Each list must be non-empty. Operands are read in swapped order: a list led by 0.000001
     * against one led by 0.000002 gives 2 minus 1, so 1, and the larger weight sorts first;
     * scaling by a million keeps such small differences from truncating to 0.
     */
    public int compareByLatitude(ArrayList list, ArrayList list1) {
        com.quanotor.protocol.MediaInfo2 info = (com.quanotor.protocol.MediaInfo2) list1.get(0);
        com.quanotor.protocol.MediaInfo2 info1 = (com.quanotor.protocol.MediaInfo2) list.get(0);
        double weight = info.weight;
        double weight1 = info1.weight;
        double scale = 1E06;
        return (int) (weight * scale - weight1 * scale);
    }

    @Override
    public int compare(Object o, Object o1) {
        return compareByLatitude((ArrayList) o, (ArrayList) o1);
    }

}
