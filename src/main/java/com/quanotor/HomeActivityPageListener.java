/*
 * Updates the home screen each time the pager selects a new tab. It closes search, stores the tab,
 * refreshes the badges and the options menu, and clears missed calls when tab 0 is selected. It
 * then measures how far the current list's content reaches past the tab strip's height, and uses
 * that to decide whether to reset the header or to move the list to row 0 or row 1.
 */
package com.quanotor;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanotor.notification.MissedCallNotifier;
import com.quanotor.observablescrollview.ObservableListView;

class HomeActivityPageListener extends ViewPager.SimpleOnPageChangeListener {
    final HomeActivity activity;

    HomeActivityPageListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    public void onPageSelected(int newPosition) {
        // App.debugFlag is read once; when it is zero, several branches below return early, and a
        // non-zero value lets them go on to the later steps.
        int i = App.debugFlag;
        super.onPageSelected(newPosition);
        HomeActivity.closeSearch(this.activity, true);
        HomeActivity.setCurrentTab(this.activity, newPosition);
        HomeActivity.updateTabBadges(this.activity);
        this.activity.supportInvalidateOptionsMenu();
        if (HomeActivity.getCurrentTab(this.activity) == 0) {
            MissedCallNotifier.getInstance().clearMissedCalls();
        }
        boolean tabsHidden = false;
        ObservableListView homeActivityListView = HomeActivity.currentListViewOf(this.activity);
        if (homeActivityListView != null && homeActivityListView.getChildCount() > 0) {
            int tabsHeight = this.activity.findViewById(R.id.tabs).getHeight();
            int tabsBottomOverlap = 0;
            // The overlap starts as how far the first child is scrolled above the list top; when a
            // later row is first and debugFlag is zero, the full tab height is counted instead.
            if (homeActivityListView.getFirstVisiblePosition() <= 0 || i != 0) {
                tabsBottomOverlap = -homeActivityListView.getChildAt(0).getTop();
            } else {
                tabsBottomOverlap += tabsHeight;
            }
            View lastVisibleChild = homeActivityListView.getChildAt(homeActivityListView.getChildCount() - 1);
            int lastVisibleChildBottom = lastVisibleChild.getBottom();
            int listViewHeight = homeActivityListView.getBottom();
            // Adds how far the last child reaches below the list bottom; for example, a first
            // child at top -20 and a last child 30 pixels past the bottom give 50, which hides
            // tabs 48 pixels tall.
            tabsBottomOverlap += lastVisibleChildBottom > listViewHeight ? lastVisibleChild.getBottom() - homeActivityListView.getBottom() : 0;
            if (tabsBottomOverlap >= tabsHeight) {
                tabsHidden = true;
            }
        }
        // While the tabs are still visible the header is reset; with debugFlag zero nothing more
        // is done.
        if (!tabsHidden) {
            HomeActivity.resetHeader(this.activity);
            if (i == 0) {
                return;
            }
        }
        // With an expanded header, a list that is not scrolled is left alone; a scrolled list
        // jumps back to row 0.
        if (HomeActivity.checkHeaderExpanded(this.activity)) {
            if (homeActivityListView.getCurrentScrollY() <= 0) {
                return;
            }
            homeActivityListView.setSelection(0);
            if (i == 0) {
                return;
            }
        }
        // A list scrolled by less than the toolbar height is moved to row 1.
        if (homeActivityListView.getCurrentScrollY() < HomeActivity.getToolbar(this.activity).getHeight()) {
            homeActivityListView.setSelection(1);
        }
    }
}
