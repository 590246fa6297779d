/*
 * Wraps a MessageDigest so it can be passed wherever a DigestMarker is expected.
 */
package com.quanotor.protocol;

import java.security.MessageDigest;

public class DigestHolder implements DigestMarker {
	MessageDigest digest;

	public DigestHolder(MessageDigest digest) {
		this.digest = digest;
	}
}
