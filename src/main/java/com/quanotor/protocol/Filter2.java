/*
 * Predicate that decides whether an integer value is accepted, given the token encoder in use.
 */
package com.quanotor.protocol;

public interface Filter2 {
	public abstract boolean accept(BinaryTokenEncoder tokenEncoder,
			int value);
}
