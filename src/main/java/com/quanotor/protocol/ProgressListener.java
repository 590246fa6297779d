/*
 * Single-method callback that is notified with an integer id as progress is made.
 */
package com.quanotor.protocol;

public interface ProgressListener {

	void onProgress(int id);
}
