/*
 * Holds a key with an access level from 1 to 4, an expiry time and a revocable flag. The two
 * shorter constructors pass defaults into the four-argument one, which checks its input before
 * storing anything.
 */
package com.quanotor.protocol;

public class AccessEntry {
	public int level;

	public long expiry;

	public String key;

	public boolean revocable;

	public AccessEntry(String key, int level, long expiry) {
		this(key, false, level, expiry);
	}

	public AccessEntry(String key, boolean revocable, int level) {
		this(key, revocable, level, 0L);
	}

	public AccessEntry(String key, boolean revocable, int level, long expiry) {
		// A null key, or a level such as 0 or 5, throws IllegalArgumentException before any field
		// is set.
		if ((key == null) || ((level != 1) && (level != 2) && (level != 3) && (level != 4))) {
			try {
				throw new IllegalArgumentException();
			} catch (IllegalArgumentException e) {
				{
					throw e;
				}
			}
		}
		this.key = key;
		this.level = level;
		this.expiry = expiry;
		this.revocable = revocable;
	}
}
