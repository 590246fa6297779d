/*
 * Text span that indents the first lineCount lines by indent pixels and, while drawing, pins a
 * companion view to the parent's left or right edge to match the text direction. The view must
 * carry RelativeLayout.LayoutParams, or drawLeadingMargin throws ClassCastException.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.RelativeLayout;

public class IndentedLeadingMarginSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private View view;
    private int indent;
    private int lineCount;

    public IndentedLeadingMarginSpan(int lineCount, int indent, View view) {
        this.indent = indent;
        this.lineCount = lineCount;
        this.view = view;
    }

    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        if(dir < 0)
        {
            // Right-to-left text: align the view to the parent's right edge
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            int rules[] = params.getRules();
            // Indexes 11 and 9 are RelativeLayout.ALIGN_PARENT_RIGHT and ALIGN_PARENT_LEFT, and
            // addRule(verb) stores -1 (true). Layout is requested only when the rules change,
            // because this method runs on every draw.
            if(rules[11] != -1 || rules[9] != 0)
            {
                params.addRule(11);
                params.addRule(9, 0);
                view.requestLayout();
            }
            // Returns here when Log.bypassFlag is zero, so only the right-edge rules apply.
            if(Log.bypassFlag == 0)
                return;
        }
        // Left-to-right text: align the view to the parent's left edge
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        int rules[] = params.getRules();
        if(rules[9] != -1 || rules[11] != 0)
        {
            params.addRule(9);
            params.addRule(11, 0);
            view.requestLayout();
        }
    }

    @Override
    public int getLeadingMargin(boolean first) {
        return first ? indent : 0;
    }

    @Override
    public int getLeadingMarginLineCount() {
        return lineCount;
    }
}
