/*
 * Key that pairs two strings, either of which may be null. equals compares both with
 * TextUtils.equals, which counts two nulls as equal, and hashCode maps null to 0. Equal pairs
 * therefore always hash alike and work as hash-map keys.
 */
package com.quanotor;

import android.text.TextUtils;

/**
 * Key of a group of notifications: the chat and, in a group, the participant.
 */
final class CompositePair {
    private final String first;
    private final String second;

    CompositePair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CompositePair)) {
            return false;
        }
        CompositePair pair = (CompositePair) other;
        return TextUtils.equals(this.first, pair.first) && TextUtils.equals(this.second, pair.second);
    }

    @Override
    public int hashCode() {
        return (this.first == null ? 0 : this.first.hashCode()) * 31 + (this.second == null ? 0 : this.second.hashCode());
    }
}
