/*
 * StatusLog subclass that forwards each info value to its owning location sharing screen: positive
 * values become the refresh interval, and a UI post runs for every value.
 */
package com.quanotor;

class ForwardingCounterListener extends StatusLog {
    final LocationSharingBase owner;

    ForwardingCounterListener(LocationSharingBase locationSharingBase, String str, boolean z) {
        super(str, z);
        this.owner = locationSharingBase;
    }

    @Override // com.quanotor.StatusLog
    public void logError(int i) {
        super.logError(i);
    }

    @Override // com.quanotor.StatusLog
    public void logInfo(int i) {
        super.logInfo(i);
        // Zero or negative values keep the current interval.
        if (i > 0) {
            LocationSharingBase.setRefreshInterval(this.owner, i);
        }
        LocationSharingBase.runPostToUi(this.owner);
    }
}
