/*
 * Value object pairing a numeric version with a string key; equality and hashing use both fields,
 * a null key is allowed, and toString gives "version:key".
 */
package com.quanotor;

import android.text.TextUtils;

public class ContactAddress {
    final long version;
    final String key;

    public ContactAddress(long version, String key) {
        this.version = version;
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return result;
        }
        if (o == null || o.getClass() != this.getClass()) {
            return false;
        }
        ContactAddress other = (ContactAddress) o;
        // TextUtils.equals treats two null keys as equal.
        if (this.version != other.version || !TextUtils.equals(this.key, other.key)) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // Folds the 64-bit version into 32 bits the way Long.hashCode does; for example, version 1
        // with a null key hashes to 31.
        int n = (int)(this.version ^ this.version >>> 32);
        int n2 = this.key != null ? this.key.hashCode() : 0;
        return n * 31 + n2;
    }

    public String toString() {
        return this.version + ":" + this.key;
    }
}
