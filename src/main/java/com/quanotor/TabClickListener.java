/*
 * Click handler for one tab of a PagerSlidingTabStrip that moves the strip's ViewPager to the
 * position fixed at construction.
 */
package com.quanotor;

import android.view.View;

class TabClickListener implements View.OnClickListener {

    final PagerSlidingTabStrip strip;
    final int position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PagerSlidingTabStrip.getViewPager(strip).setCurrentItem(position);
    }

}
