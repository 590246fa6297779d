/*
 * Timer task that acts only if its request has not finished: it marks the request retryable,
 * removes it from the pending requests by id, posts its text to the main handler with what code 2,
 * records a timeout stat, and stores a count of 500 for its request info key.
 */
package com.quanotor;

import com.lanvedor.fieldstats.FieldStatsResult;

import java.util.TimerTask;

class ConnectionTimeoutTask extends TimerTask {
    final ServerRequest owner;

    public ConnectionTimeoutTask(ServerRequest owner) {
        this.owner = owner;
    }

    public void run() {
        if (!ServerRequest.isFinished(owner)) {
            owner.retryEnabled = true;
            ServerRequest.getPendingRequests().remove(ServerRequest.getRequestId(owner).toString());
            // A cancelled request still gets the retry flag, removal and timeout stat; only the UI
            // message is skipped.
            if (!owner.cancelled) {
                ServerRequest.mainHandler.obtainMessage(2, owner.text).sendToTarget();
            }
            ServerRequest.recordStats(owner, FieldStatsResult.TIMEOUT);
            if (owner.requestInfo != null) {
                LocationShareManager.putCount(owner.requestInfo.key, 500);
            }
        }
    }
}
