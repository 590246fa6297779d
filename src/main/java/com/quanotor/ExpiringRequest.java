/*
 * A PendingRequest that also carries a public duration, set at construction.
 */
package com.quanotor;

public class ExpiringRequest extends PendingRequest {
    public long duration;

    public ExpiringRequest(String tag, long duration) {
    	super(tag);
        this.duration = duration;
    }
}
