/*
 * Callback interface that receives status codes, media info events and tagged events with a
 * category id.
 */
package com.quanotor.protocol;

/**
 * 
 * Listen for event
 *
 */
public interface EventListener {

	public void onCode(int status);
	
	public void onEvent(MediaInfo info);
	
	public void onTagged(String eventName, String tag, int categoryId);
}
