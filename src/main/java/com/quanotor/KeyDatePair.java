/*
 * Immutable value pairing a libsignal IdentityKey with a Date. Equality and hashing cover both
 * fields, so two pairs match only when key and date both match; either field may be null.
 */
package com.quanotor;

import java.util.Date;

import org.whispersystems.libsignal.IdentityKey;

public final class KeyDatePair {
    private final IdentityKey key;
    private final Date date;

    public KeyDatePair(IdentityKey key, Date date) {
        this.key = key;
        this.date = date;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyDatePair that = (KeyDatePair) o;

        // Null-safe comparison: two null dates match, while a null and a non-null date do not.
        if (date != null ? !date.equals(that.date) : that.date != null) return false;
        if (key != null ? !key.equals(that.key) : that.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combine, where a null field adds 0; for example, both
        // fields null gives 31*0+0 = 0.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

}
