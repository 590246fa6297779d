/*
 * A RelativeLayout whose height can be pinned. While frozen, measuring caps the height at
 * freezeHeight, and layout places children in a box of that height from the top, whatever size the
 * parent offers. setFreezeHeight pins a height and setUnfreezeHeight releases it, each requesting
 * a new layout only when the state actually changes.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ConversationContentLayout extends RelativeLayout
{

    private boolean frozen;
    private int freezeHeight;

    public ConversationContentLayout(Context context)
    {
        super(context);
    }

    public ConversationContentLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    public ConversationContentLayout(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
    }

    public ConversationContentLayout(Context context, AttributeSet attributeset, int i, int j)
    {
        super(context, attributeset, i, j);
    }

    @Override
    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        if(frozen)
        {
            // The bottom becomes top plus freezeHeight: with top 100 and freezeHeight 800,
            // children are laid out as if the bottom were 900. A nonzero App.debugFlag lets a
            // normal layout pass run afterwards.
            super.onLayout(flag, i, j, k, j + freezeHeight);
            if(App.debugFlag == 0)
                return;
        }
        super.onLayout(flag, i, j, k, l);
    }

    @Override
    protected void onMeasure(int i, int j)
    {
        if(frozen)
        {
            // Integer.MIN_VALUE equals MeasureSpec.AT_MOST, so the view may measure shorter than
            // freezeHeight but never taller.
            super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(freezeHeight, Integer.MIN_VALUE));
            if(App.debugFlag == 0)
                return;
        }
        super.onMeasure(i, j);
    }

    public void setFreezeHeight()
    {
        // Uses the current height, which is 0 before the first layout pass.
        setFreezeHeight(getHeight());
    }

    public void setFreezeHeight(int i)
    {
        if(!frozen || freezeHeight != i)
        {
            frozen = true;
            freezeHeight = i;
            requestLayout();
        }
    }

    public void setUnfreezeHeight()
    {
        if(frozen)
        {
            frozen = false;
            requestLayout();
        }
    }
}
