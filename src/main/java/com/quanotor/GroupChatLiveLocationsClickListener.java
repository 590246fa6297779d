/*
 * Click handler that clears the selected live location, resets the location source and unselects
 * the first child of each balloon view. It then recentres the map once the my-location overlay has
 * a fix.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class GroupChatLiveLocationsClickListener implements View.OnClickListener {
    final GroupChatLiveLocationsActivity activity;

    GroupChatLiveLocationsClickListener(GroupChatLiveLocationsActivity groupChatLiveLocationsActivity) {
        this.activity = groupChatLiveLocationsActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int i = App.debugFlag;
        GroupChatLiveLocationsActivity.setSelectedLocation(this.activity, null);
        GroupChatLiveLocationsActivity.getLocationSource(this.activity).reset();
        for (View view2 : (ArrayList<View>) GroupChatLiveLocationsActivity.getBalloonViews(this.activity)) {
            ((ViewGroup) view2).getChildAt(0).setSelected(false);
            if (i != 0) {
                break;
            }
        }
        // runOnFirstFix defers the recentring until the overlay has a fix.
        GroupChatLiveLocationsActivity.getMyLocationOverlay(this.activity).runOnFirstFix(new CenterMapRunnable(this));
    }
}
