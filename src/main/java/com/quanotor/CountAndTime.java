/*
 * Plain mutable pair of a count and a timestamp; the holder argument to the constructor is
 * ignored.
 */
package com.quanotor;

class CountAndTime {
    int count;
    long timestamp;

    private CountAndTime() {
    }

    CountAndTime(PlaceholderHolder holder) {
        this();
    }
}
