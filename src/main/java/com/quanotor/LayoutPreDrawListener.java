/*
 * One-shot pre-draw hook. On the map view's first pre-draw it removes itself and refreshes the
 * markers, then returns true so the draw goes ahead.
 */
package com.quanotor;

class LayoutPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {
	final GroupChatLiveLocationsActivity activity;
    
    LayoutPreDrawListener(GroupChatLiveLocationsActivity livelocationsactivity) {
        super();
        activity = livelocationsactivity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first keeps refreshMarkers from running before every later frame.
        GroupChatLiveLocationsActivity.getMapView(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        GroupChatLiveLocationsActivity.refreshMarkers(activity);
        return true;
    }
}
