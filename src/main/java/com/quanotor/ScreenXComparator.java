package com.quanotor;

import android.graphics.Point;
import android.util.Pair;

import java.util.Comparator;

// orders (location, screen point) pairs by the point's x
class ScreenXComparator implements Comparator {

    ScreenXComparator(GroupChatLiveLocationsActivity2 activity) {
    }

    @Override
    public int compare(Object o, Object o1) {
        return ((Point) ((Pair) o).second).x - ((Point) ((Pair) o1).second).x;
    }

}
