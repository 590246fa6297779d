/*
 * A Toolbar that, once App.initialized and ViewInflater.enabled are both true, mirrors its
 * children left to right after every layout pass, recursing into nested groups except the
 * custom_view subtree. When ActionBarPolicy reports that no overflow button should show and the
 * screen is not extra large, it also removes a leading overflow child from any added
 * ActionMenuView and installs a remover for later changes.
 */
package com.quanotor;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.view.ActionBarPolicy;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BidiToolbar extends Toolbar {

    public BidiToolbar(Context context) {
        super(context);
    }

    public BidiToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BidiToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Child positions are relative to the parent, so each child is reflected within the parent's
     * width. For example, with width 300, a child at 20..80 moves to 220..280, and its own
     * children are then mirrored within its width of 60.
     */
    private void mirrorChildren(View v, int parentWidth) {
        int frd = App.debugFlag;
        if (v instanceof ViewGroup) {
            // The custom_view subtree keeps its own layout and is not mirrored.
            if (v.getId() == R.id.custom_view) {
                return;
            }
            ViewGroup parent = (ViewGroup) v;
            for (int childIndex = 0, childCount = parent.getChildCount(); childIndex < childCount; childIndex++) {
                View child = parent.getChildAt(childIndex);

                final int l = child.getLeft();
                final int r = child.getRight();
                final int t = child.getTop();
                final int b = child.getBottom();
                child.layout(parentWidth - r, t, parentWidth - l, b);
                mirrorChildren(child, r-l);
                // A nonzero App.debugFlag stops mirroring after the first child.
                if (frd != 0)
                    break;
            }
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child instanceof ActionMenuView) {
            if (!ActionBarPolicy.get(getContext()).showsOverflowMenuButton() && (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                ActionMenuView amv = (ActionMenuView) child;
                // Drop a leading overflow button created by the presenter
                if (amv.getChildCount() > 0 && amv.getChildAt(0).getClass().getName().startsWith("android.support.v7.widget.ActionMenuPresenter")) {
                    // The class-name prefix match also catches nested classes of
                    // ActionMenuPresenter.
                    amv.removeViewAt(0);
                }
                // OverflowMenuRemover receives this toolbar and the menu view so that hierarchy
                // changes after this point are passed to it.
                amv.setOnHierarchyChangeListener(new OverflowMenuRemover(this, amv));
            }
        }
        super.addView(child, params);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (App.initialized && ViewInflater.enabled) {
            // r - l is the toolbar's own width, which is the extent used to mirror its direct
            // children.
            mirrorChildren(this, r - l);
        }
    }
}
