/*
 * Public-field record for a media item's URL, type, length, MIME type, hash and timestamp.
 */
package com.quanotor.protocol;

public class MediaInfo {
	public long timestamp;
	public String url;
	public byte type;
	public int length;
	public String mimeType;
	public String hash;
}
