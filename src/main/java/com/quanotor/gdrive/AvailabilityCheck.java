/*
 * Base type for a single yes-or-no availability question, answered by subclasses through
 * isAvailable().
 */
package com.quanotor.gdrive;

abstract class AvailabilityCheck {
    AvailabilityCheck() {
    }

    public abstract boolean isAvailable();
}
