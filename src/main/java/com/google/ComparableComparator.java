/*
 * Orders objects by their own compareTo after casting both; a non-Comparable argument throws
 * ClassCastException.
 */
package com.google;

import java.util.Comparator;

final class ComparableComparator implements Comparator {

    public int compareValues(Comparable a, Comparable b) {
        return a.compareTo(b);
    }

    @Override
    public int compare(Object a, Object b) {
        return compareValues((Comparable) a, (Comparable) b);
    }
}
