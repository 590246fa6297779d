/*
 * Click handler that advances the activity's location index, wraps it to -1 once it passes the
 * last location, and then focuses the selection.
 */
package com.quanotor;

import android.view.View;

class LocationCycleClickListener implements View.OnClickListener
{
	final GroupChatRecentLocationsActivity activity;

	LocationCycleClickListener(GroupChatRecentLocationsActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		GroupChatRecentLocationsActivity.incrementIndex(activity);
		// With three locations, index 2 becomes 3 and wraps to -1. With an empty list, index -1
		// becomes 0 and wraps at once.
		if (GroupChatRecentLocationsActivity.getCurrentIndex(this.activity) >= GroupChatRecentLocationsActivity.getLocations(this.activity).size()) {
			GroupChatRecentLocationsActivity.setCurrentIndex(this.activity, -1);
		}
		GroupChatRecentLocationsActivity.focusSelectedLocationFor(this.activity);
	}
}
