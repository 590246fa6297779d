/*
 * Relays ViewPager events to a PagerSlidingTabStrip. While pages scroll it updates the strip's
 * position and offset, scrolls the tab row to match and redraws the strip. It then forwards each
 * event to the strip's delegatePageListener when one is set.
 */
package com.quanotor;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    private TabPageChangeListener(final PagerSlidingTabStrip strip) {
        super();
        this.strip = strip;
    }

    TabPageChangeListener(final PagerSlidingTabStrip strip, final TabStripAccessor parameter2) {
        this(strip);
    }

    private final PagerSlidingTabStrip strip;

    @Override
    public void onPageScrollStateChanged(final int n) {
        // State 0 is SCROLL_STATE_IDLE. When scrolling settles, the tab row snaps to the pager's
        // current item with no offset.
        if (n == 0) {
            PagerSlidingTabStrip.scrollToChild(this.strip, PagerSlidingTabStrip.getPager(this.strip).getCurrentItem(),
                    0);
        }
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrollStateChanged(n);
        }
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int n3) {
        PagerSlidingTabStrip.setCurrentPosition(this.strip, i);
        PagerSlidingTabStrip.setCurrentPositionOffset(this.strip, v);
        // The pixel offset is the page fraction times the width of tab i. For example, 0.5 over a
        // 200 px tab gives 100. The tabs container must have a child at index i.
        PagerSlidingTabStrip.scrollToChild(
                this.strip, i,
                (int) (v * PagerSlidingTabStrip.getTabsContainer(this.strip).getChildAt(i).getWidth()));
        // invalidate() redraws the strip from the position and offset just stored.
        this.strip.invalidate();
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageScrolled(i, v, n3);
        }
    }

    @Override
    public void onPageSelected(final int n) {
        if (this.strip.delegatePageListener != null) {
            this.strip.delegatePageListener.onPageSelected(n);
        }
    }
}
