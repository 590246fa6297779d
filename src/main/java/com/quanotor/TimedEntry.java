/*
 * Holds a key and value string pair, stamped with its creation time in wall-clock milliseconds.
 */
package com.quanotor;

public class TimedEntry {
    String key;
    long timestamp;
    String value;

    TimedEntry(String name, String message) {
        key = name;
        value = message;
        timestamp = System.currentTimeMillis();
    }
}
