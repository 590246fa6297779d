/*
 * Watches an ActionMenuView's children and removes any child whose class name starts with the
 * support ActionMenuPresenter class name. A prefix match also covers the presenter's nested
 * classes, whose names start with that name plus a dollar sign. Child removals are ignored.
 */
package com.quanotor;

import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;

class OverflowMenuRemover
implements ViewGroup.OnHierarchyChangeListener {
    final ActionMenuView menuView;
    final BidiToolbar toolbar;

    OverflowMenuRemover(BidiToolbar bidiToolbar, ActionMenuView actionMenuView) {
        this.toolbar = bidiToolbar;
        this.menuView = actionMenuView;
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        if (view2.getClass().getName().startsWith("android.support.v7.widget.ActionMenuPresenter")) {
            this.menuView.removeView(view2);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
    }
}
