/*
 * Public-field record for a profile: name, status, picture id and update time.
 */
package com.quanotor.protocol;

public class ProfileInfo {
	public String status;
	public long updatedAt;
	public String name;
	public String pictureId;
}
