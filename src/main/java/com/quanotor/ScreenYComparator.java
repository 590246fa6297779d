package com.quanotor;

import android.graphics.Point;
import android.util.Pair;

import java.util.Comparator;

// orders (location, screen point) pairs by the point's y
class ScreenYComparator implements Comparator {

    ScreenYComparator(GroupChatLiveLocationsActivity2 activity) {
    }

    @Override
    public int compare(Object o, Object o1) {
        return ((Point) ((Pair) o).second).y - ((Point) ((Pair) o1).second).y;
    }

}
