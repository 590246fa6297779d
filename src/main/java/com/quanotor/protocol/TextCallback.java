/*
 * Receives a single text string from its caller.
 */
package com.quanotor.protocol;

public interface TextCallback {
	public void onText(String text);
}
