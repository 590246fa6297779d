/*
 * Mutable holder pairing a string with two public boolean flags; every field can be reassigned
 * after construction.
 */
package com.quanotor.protocol;

public class FlaggedString
{
    public String value;
    public boolean first;
    public boolean second;
    
    public FlaggedString(final String value, final boolean first, final boolean second) {
        super();
        this.value = value;
        this.first = first;
        this.second = second;
    }
}
