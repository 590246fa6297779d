/*
 * Routes touches on a TextView to the TouchableSpan under the finger instead of the usual link
 * clicks. On down and up it maps the touch point to a character offset and calls the span there.
 * It remembers the last span hit so that a later cancel event can be sent to that span.
 */
package com.quanotor;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableSpanMovementMethod extends LinkMovementMethod
{

    public ClickableSpanMovementMethod()
    {
    }

    @Override
    public boolean onTouchEvent(TextView textview, Spannable spannable, MotionEvent motionevent)
    {
        int i = App.debugFlag;
        int j = motionevent.getAction();
        // Codes 0 and 1 are ACTION_DOWN and ACTION_UP. Code 3, tested below, is ACTION_CANCEL.
        if(j == 1 || j == 0)
        {
            int k = (int)motionevent.getX();
            int l = (int)motionevent.getY();
            // The raw touch point is moved into layout coordinates by removing padding and adding
            // scroll. For example, x=120 with left padding 20 and scroll 0 gives 100.
            int i1 = k - textview.getTotalPaddingLeft();
            int j1 = l - textview.getTotalPaddingTop();
            int k1 = i1 + textview.getScrollX();
            int l1 = j1 + textview.getScrollY();
            Layout layout = textview.getLayout();
            int i2 = layout.getLineForVertical(l1);
            int j2 = layout.getOffsetForHorizontal(i2, k1);
            // The start and end are the same offset, so only spans covering that character are
            // found. The first one found wins.
            TouchableSpan atouchablespan[] = spannable.getSpans(j2, j2, TouchableSpan.class);
            if(atouchablespan.length != 0)
            {
                clickedSpan = atouchablespan[0];
                if(j == 1)
                {
                    TouchableSpan touchablespan = clickedSpan;
                    touchablespan.onTouch(textview, motionevent);
                    if(i == 0)
                        return true;
                }
                if(j == 0)
                {
                    TouchableSpan touchablespan1 = clickedSpan;
                    touchablespan1.onTouch(textview, motionevent);
                }
                return true;
            }
            // When debugFlag is nonzero a miss falls through to the cancel check.
            if(i == 0)
                return false;
        }
        // A cancel goes to the span remembered from an earlier touch, but false is still returned.
        if(j != 3 || clickedSpan == null)
            return false;
        TouchableSpan touchablespan2 = clickedSpan;
        touchablespan2.onTouch(textview, motionevent);
        return false;
    }

    /**
     * Set on every hit and never cleared here, so a cancel reaches the span hit most recently.
     */
    TouchableSpan clickedSpan;
}
