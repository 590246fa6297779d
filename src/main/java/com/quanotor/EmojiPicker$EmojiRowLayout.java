/*
 * A row of emoji cells that ignores its children's sizes and gives each child an equal slice of
 * the row.
 */
package com.quanotor;

import android.content.Context;
import android.widget.LinearLayout;

class EmojiPicker$EmojiRowLayout extends LinearLayout
{
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        int debugVal = App.debugFlag;
        int height = bottom - top;
        // Slot width is the row width divided by the picker's column count, kept as a float so
        // rounding does not pile up. Example: 480 px and 7 columns give 68.57, so child 1 spans 68
        // to 137.
        float f = (float)(right - left) / EmojiList.columnCount(this.adapter.picker);
        int childCount = getChildCount();
        int k1 = 0;
        while (k1 < childCount)
        {
            float childLeft = k1 * f;
            getChildAt(k1).layout((int)childLeft, 0, (int)(childLeft + f), height);
            k1++;
            if(debugVal != 0)
            	break;
        }
	}
	
	EmojiPicker$EmojiRowLayout(EmojiPickerAdapter emojiadapter, Context context)
    {
        super(context);
        this.adapter = emojiadapter;
    }
    
    final EmojiPickerAdapter adapter;
}
