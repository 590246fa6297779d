/*
 * Comparator that orders MediaInfo2 items by squared planar distance from a fixed latitude and
 * longitude, treating each item's weight as its latitude and its score as its longitude.
 */
package com.quanotor;

import com.quanotor.protocol.MediaInfo2;

import java.util.Comparator;

class DistanceComparator implements Comparator {
    final LocationSortRunnable owner;
    final double latitude;
    final double longitude;

    DistanceComparator(LocationSortRunnable locationSortRunnable, double lat, double lon) {
        owner = locationSortRunnable;
        latitude = lat;
        longitude = lon;
    }

    /**
     * Squared distances are compared directly, since leaving out the square root does not change
     * the order. Example: from (0,0), an item at (3,4) scores 25 and one at (1,1) scores 2, so the
     * second sorts first.
     */
    public int distanceCompare(MediaInfo2 mediaInfoA, MediaInfo2 mediaInfoB) {
        double diffLat1 = latitude - mediaInfoA.weight;
        double diffLon1 = longitude - mediaInfoA.score;
        double distanceA = diffLat1 * diffLat1 + diffLon1 * diffLon1;
        double diffLat2 = latitude - mediaInfoB.weight;
        double diffLon2 = longitude - mediaInfoB.score;
        double distanceB = diffLat2 * diffLat2 + diffLon2 * diffLon2;
        return Double.compare(distanceA, distanceB);
    }

    @Override
    public int compare(Object a, Object b) {
        MediaInfo2 mediaInfoA = (MediaInfo2) a;
        MediaInfo2 mediaInfoB = (MediaInfo2) b;
        int result = distanceCompare(mediaInfoA, mediaInfoB);
        return result;
    }
}
