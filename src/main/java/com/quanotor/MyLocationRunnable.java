/*
 * Sets the recent-locations screen's status text to the my_location string, reaching the activity
 * through the MapCenterRunnable's owner.
 */
package com.quanotor;

class MyLocationRunnable implements Runnable {
	final MapCenterRunnable holder;
	
	
	MyLocationRunnable(MapCenterRunnable owner) {
		holder = owner;
	}
	
	
	@Override
	public void run() {
		GroupChatRecentLocationsActivity.getStatusText(holder.owner.activity).setText(holder.owner.activity.getString(R.string.my_location));
	}
}
