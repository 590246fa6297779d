/*
 * Drawable that draws nothing but tracks whether the view is pressed or focused, so a state change
 * triggers invalidateSelf. It does this for the drawable's callback to redraw.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class PressedFocusedDrawable extends Drawable
{

    /**
     * Holds state_empty, state_pressed or state_focused, and only those.
     */
    private int currentState = android.R.attr.state_empty;

    private PressedFocusedDrawable()
    {
    }

    PressedFocusedDrawable(Object tag)
    {
        this();
    }

    public void draw(Canvas canvas)
    {
    }

    public int getOpacity()
    {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    public boolean isStateful()
    {
        // Must return true, or the framework never calls setState.
        return true;
    }

    public void setAlpha(int i)
    {
    }

    public void setColorFilter(ColorFilter colorFilter)
    {
    }

    // Tracks whether the drawable is pressed or focused; pressed takes precedence.
    public boolean setState(int states[])
    {
        // The state is rebuilt from scratch on each call, so dropping the pressed flag returns it
        // to state_empty.
        boolean changed = false;
        int debug = App.debugFlag;
        int previous = currentState;
        currentState = android.R.attr.state_empty;
        int length = states.length;
        int k = 0;
        // With debugFlag zero, the loop stops at the first pressed entry. For {focused, pressed},
        // focused is set first and then pressed overrides it. For {pressed, focused}, the loop
        // ends at pressed. Both give state_pressed.
        while(k < length)
        {
            int state = states[k];
            if(state == android.R.attr.state_pressed)
            {
                currentState = android.R.attr.state_pressed;
                if(debug == 0)
                    break;
            }
            if(state == android.R.attr.state_focused)
                currentState = android.R.attr.state_focused;
            k++;
            if(debug != 0)
                break;
        }
        // Invalidates and reports a change only when the state differs from before, so repeated
        // identical states cause no redraw.
        if(previous != currentState)
        {
            invalidateSelf();
            changed = true;
        }
        return changed;
    }

}
