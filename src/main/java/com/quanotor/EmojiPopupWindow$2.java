/*
 * Watches for rotation from inside layout. After each layout pass it reads the display orientation
 * and, when this differs from the last one seen, posts an OrientationChangeRunnable on the popup's
 * anchor view. lastOrientation starts at -1, so the first pass only records the value.
 */
package com.quanotor;

import android.content.Context;
import android.widget.RelativeLayout;

class EmojiPopupWindow$2 extends RelativeLayout
{
    final EmojiPickerPopup2 popup;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int orientation = EmojiPickerPopup2.getActivity(popup).getWindowManager().getDefaultDisplay().getOrientation();
        
        if (lastOrientation != -1 && lastOrientation != orientation)
        {
            // Posting runs the handler after the current layout pass has finished, not during it.
            EmojiPickerPopup2.getAnchorView(popup).post(new OrientationChangeRunnable(this));
        }
        lastOrientation = orientation;
    }

    int lastOrientation;

    EmojiPopupWindow$2(EmojiPickerPopup2 popup, Context context)
    {
        super(context);
        this.popup = popup;
        lastOrientation = -1;
    }
}
