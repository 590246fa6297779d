package com.quanotor;

// Maps ValidityState constants to switch case labels
class StatusSwitchMap {
    static final int[] mapping = new int[ValidityState.values().length];

    static {
        try {
            mapping[ValidityState.YES.ordinal()] = 1;
        } catch(NoSuchFieldError ignored) {
        }

        try {
            mapping[ValidityState.EXPIRED.ordinal()] = 2;
        } catch(NoSuchFieldError ignored) {
        }
    }
}
