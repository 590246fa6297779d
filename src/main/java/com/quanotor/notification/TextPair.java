/*
 * Immutable holder for two CharSequence values set once in the constructor; the references are
 * kept exactly as given.
 */
package com.quanotor.notification;

public final class TextPair {
    private final CharSequence first;
    private final CharSequence second;

    public TextPair(CharSequence first, CharSequence second) {
        this.first = first;
        this.second = second;
    }

    public CharSequence getSecond() {
        return this.second;
    }

    public CharSequence getFirst() {
        return this.first;
    }
}
