/*
 * Status log for location sharing that also adjusts the refresh interval. A nonzero info value
 * becomes the owner's refresh interval, and zero leaves the interval unchanged.
 */
package com.quanotor;

class RetryCallback extends StatusLog {
    final LocationSharingController owner;

    RetryCallback(LocationSharingController controller, String name, boolean enabled) {
        super(name, enabled);
        this.owner = controller;
    }

    @Override
    public void logError(int i) {
        // Errors are only passed to the base log and do not affect the interval.
        super.logError(i);
    }

    @Override
    public void logInfo(int i) {
        super.logInfo(i);
        // Zero is skipped, so the interval is never set to zero from here.
        if (i != 0) {
            LocationSharingBase.setRefreshInterval(this.owner.sharing, i);
        }
    }
}
