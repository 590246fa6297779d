/*
 * Mutable pair of a name and a count, with both fields public.
 */
package com.quanotor;

public class StringIntPair {
    public int count;
    public String name;

    StringIntPair(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
