/*
 * Plain holder for an array of byte-array keys and an array of integer ids.
 */
package com.quanotor.protocol;

final class KeySet {
	public byte[][] keys;
	public int[] ids;

}
