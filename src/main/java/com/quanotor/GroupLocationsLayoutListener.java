package com.quanotor;

import android.view.ViewTreeObserver;

// Fits the map to the locations once the map view has a size.
class GroupLocationsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupChatLiveLocationsActivity2 activity;

    GroupLocationsLayoutListener(GroupChatLiveLocationsActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        GroupChatLiveLocationsActivity2.getMapView(this.activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        GroupChatLiveLocationsActivity2.isFromFile(this.activity, false);
    }
}
