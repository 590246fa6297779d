/*
 * Empty marker interface; DigestHolder implements it to tag an object that carries a digest.
 */
package com.quanotor.protocol;

public interface DigestMarker {
	
}
