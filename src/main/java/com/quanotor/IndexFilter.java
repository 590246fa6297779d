/*
 * Callback that decides whether a given int value is accepted.
 */
package com.quanotor;

public interface IndexFilter {

	boolean accept(int value);
}
