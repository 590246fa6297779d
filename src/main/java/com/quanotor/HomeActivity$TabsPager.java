/*
 * A ViewPager for the home tabs that handles touches only while touchEnabled is true (it starts
 * true), and treats selecting the page that is already shown as a request to scroll that tab's
 * list back to the top. In that case setCurrentItem looks up the tab's fragment through
 * HomeActivity, resets its android.R.id.list and re-expands the activity's header, then lets the
 * pager continue as usual.
 */
package com.quanotor;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class HomeActivity$TabsPager extends ViewPager {

    private boolean touchEnabled = true;

    public HomeActivity$TabsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super keeps the pager from intercepting or consuming
        // drags, so swipes between tabs are ignored.
        if (this.touchEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.touchEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        if (item == getCurrentItem()) {
            // The cast requires the pager to be inflated inside HomeActivity; any other context
            // throws ClassCastException.
            HomeActivity homeActivity = (HomeActivity) getContext();
            TextListener oldFragment = HomeActivity.tabFragmentOf(homeActivity, item);
            if (oldFragment != null) {
                ListView listView = (ListView) ((Fragment) oldFragment).getView().findViewById(android.R.id.list);
                if (listView != null) {
                    // Smooth scrolling is used only near the top (first visible row below 8), so a
                    // long list jumps to row 0 instead of animating through many rows.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && listView.getFirstVisiblePosition() < 8) {
                        listView.smoothScrollToPosition(0);
                        if (App.debugFlag != 0) {
                            listView.setSelection(0);
                        }
                    } else {
                        listView.setSelection(0);
                    }
                    HomeActivity.resetHeader(homeActivity);
                }
            }
        }
        super.setCurrentItem(item);
    }
}
