/*
 * The YES ordinal holds 1, EXPIRED holds 2 and every other entry stays 0; a NoSuchFieldError for
 * either constant is swallowed.
 */
package com.quanotor;

// Maps ErrorCause constants to switch case labels
class StatusSwitchMap {
    static final int[] mapping = new int[ErrorCause.values().length];

    static {
        try {
            mapping[ErrorCause.YES.ordinal()] = 1;
        } catch(NoSuchFieldError ignored) {
        }

        try {
            mapping[ErrorCause.EXPIRED.ordinal()] = 2;
        } catch(NoSuchFieldError ignored) {
        }
    }
}
