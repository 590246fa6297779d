/*
 * A PendingRequest that adds no behaviour and is built from its tag alone.
 */
package com.quanotor;

public class NamedPendingRequest extends PendingRequest {
	public NamedPendingRequest(String s) {
        super(s);
    }
}
