package com.quanotor;

/**
 * Sticky event: whether the device is in power save mode.
 */
final class PowerSaveModeEvent {
    private final boolean status;

    PowerSaveModeEvent(boolean status) {
        this.status = status;
    }

    boolean getStatus() {
        return this.status;
    }
}
