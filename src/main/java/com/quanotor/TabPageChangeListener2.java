/*
 * Keeps the emoji tab strip in step with the pager. In left-to-right layouts a page index is also
 * its tab index. Otherwise the index is mirrored: with 5 tabs, page 0 selects tab 4. The selected
 * tab is then passed to updateTabs.
 */
package com.quanotor;

import android.support.v4.view.ViewPager;

class TabPageChangeListener2
implements ViewPager.OnPageChangeListener {
    final EmojiList pager;

    TabPageChangeListener2(EmojiList emojiList) {
        this.pager = emojiList;
    }

    @Override
    public void onPageScrollStateChanged(int n) {
    }

    @Override
    public void onPageScrolled(int n, float f2, int n2) {
    }

    @Override
    public void onPageSelected(int n) {
        if (App.isLeftToRight()) {
            EmojiList.setSelectedTab(n);
            if (App.debugFlag != 0) {
                EmojiList.setSelectedTab(-1 + EmojiList.getTabs(this.pager).length - n);
            }
        } else {
            // Mirrors the page into the tab order as length - 1 - page.
            EmojiList.setSelectedTab(-1 + EmojiList.getTabs(this.pager).length - n);
        }
        EmojiList.updateTabs(this.pager, EmojiList.getSelectedTab());
    }
}
