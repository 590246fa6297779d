/*
 * On click, clears the selected index to -1 and hands a MapCenterRunnable to the my-location
 * overlay's runOnFirstFix, so centring waits until a location fix is available.
 */
package com.quanotor;

import android.view.View;

class RecenterClickListener implements View.OnClickListener
{
    final GroupChatRecentLocationsActivity activity;

    RecenterClickListener(GroupChatRecentLocationsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        GroupChatRecentLocationsActivity.setCurrentIndex(activity, -1);
        GroupChatRecentLocationsActivity.getMyLocationOverlay(activity).runOnFirstFix(new MapCenterRunnable(this));
    }
}
