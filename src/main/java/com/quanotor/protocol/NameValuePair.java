/*
 * Immutable pair of a name string and a value string.
 */
package com.quanotor.protocol;

public final class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        // Rejects null for either part, so both fields are never null once constructed.
        if (value == null || name == null) {
            throw new NullPointerException();
        }
        this.name = name;
        this.value = value;
    }
}
