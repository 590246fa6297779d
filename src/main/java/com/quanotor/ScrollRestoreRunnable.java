/*
 * Pulls the ChatInfoLayout list until its first row sits at the given top offset, reposting itself
 * while it does not. Once the row is in place, it starts the activity's postponed enter transition
 * and installs a ChatInfoScrollListener.
 */
package com.quanotor;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ScrollRestoreRunnable implements Runnable {
    final ChatInfoLayout layout;
    final int offset;

    ScrollRestoreRunnable(final ChatInfoLayout cil, final int offs) {
        super();
        this.layout = cil;
        this.offset = offs;
    }

    @Override
    public void run() {
        final View firstChild = ChatInfoLayout.getListView(this.layout).getChildAt(0);
        // If the list has no child yet or is scrolled past row 0, the runnable exits without
        // reposting and without starting the transition.
        if (firstChild != null && ChatInfoLayout.getListView(this.layout).getFirstVisiblePosition() == 0) {
            if (firstChild.getTop() != this.offset) {
                ChatInfoLayout.getListView(this.layout).setSelectionFromTop(0, this.offset);
                ChatInfoLayout.getListView(this.layout).post(this);
                if (App.debugFlag == 0) {
                    return;
                }
            }
            ((AppCompatActivity) layout.getContext()).supportStartPostponedEnterTransition();
            ChatInfoLayout.getListView(this.layout).setOnScrollListener(new ChatInfoScrollListener(this));
        }
    }
}
