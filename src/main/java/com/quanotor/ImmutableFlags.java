/*
 * Immutable value made of an int and two booleans, with value-based equality and hashing.
 */
package com.quanotor;

public final class ImmutableFlags {
    private final boolean enabled;
    private final int value;
    private final boolean visible;
    
    private ImmutableFlags(int value, boolean enabled, boolean visible) {
        this.value = value;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * The fourth argument is ignored; this only forwards to the private constructor.
     */
    ImmutableFlags(int value, boolean enabled, boolean visible, Object builder) {
        this(value, enabled, visible);
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Equal only to an ImmutableFlags whose three fields all match; null or an object of another
     * class gives false.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if(this != other) {
            if(other != null && this.getClass() == other.getClass()) {
                ImmutableFlags that = (ImmutableFlags)other;
                if(this.value != that.value || this.enabled != that.enabled || this.visible != that.visible) {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Base-31 fold of value, enabled and visible: value 2, enabled and not visible gives (62 + 1)
     * * 31 + 0 = 1953.
     */
    @Override
    public int hashCode() {
        int valueHash = this.value * 31;
        return ((this.enabled ? 1 : 0) + valueHash) * 31 + (!this.visible ? 0 : 1);
    }
}
