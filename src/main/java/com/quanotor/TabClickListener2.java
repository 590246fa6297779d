package com.quanotor;

import android.view.View;

/**
 * Selects an emoji tab: it turns the tab's start into a pager position, mirrored for right-to-left
 * layouts, stores it through EmojiList.setPosition, moves the pager there with smooth scrolling
 * and marks that tab selected.
 */
class TabClickListener2 implements View.OnClickListener {
    final EmojiList tabs;
    final CounterArray tab;

    TabClickListener2(EmojiList emojiList, CounterArray counterArray) {
        this.tabs = emojiList;
        this.tab = counterArray;
    }

    @Override
    public void onClick(View view) {
        if (App.isLeftToRight()) {
            EmojiList.setPosition(CounterArray.getStart(this.tab));
            if (App.debugFlag != 0) {
                // Mirroring maps start s to length - 1 - s; with 8 tabs, start 2 becomes 5. Here
                // it overrides the left-to-right value when debugFlag is nonzero.
                EmojiList.setPosition((EmojiList.getTabs(this.tabs).length - 1) - CounterArray.getStart(this.tab));
            }
        } else {
            EmojiList.setPosition((EmojiList.getTabs(this.tabs).length - 1) - CounterArray.getStart(this.tab));
        }
        EmojiList.getPager(this.tabs).setCurrentItem(EmojiList.getPosition(), true);
        EmojiList.selectTab(this.tabs, EmojiList.getPosition());
    }
}
