/*
 * One-shot layout listener. On the message details list's first layout it unregisters itself and
 * places item 1 three action bar heights below the top of the list.
 */
package com.quanotor;

import android.view.ViewTreeObserver;

class ScrollToTopListener
implements ViewTreeObserver.OnGlobalLayoutListener {
    final MessageDetailsActivity activity;

    ScrollToTopListener(MessageDetailsActivity messageDetailsActivity) {
        this.activity = messageDetailsActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removing first keeps the layout pass that setSelectionFromTop triggers from calling this
        // again.
        MessageDetailsActivity.getListView(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        MessageDetailsActivity.getListView(this.activity).setSelectionFromTop(1, 3 * this.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
    }
}
