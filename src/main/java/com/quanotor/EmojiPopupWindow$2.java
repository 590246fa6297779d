package com.quanotor;

import android.content.Context;
import android.widget.RelativeLayout;

class EmojiPopupWindow$2 extends RelativeLayout
{
    final ContextPopup popup;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        int orientation = ContextPopup.getActivity(popup).getWindowManager().getDefaultDisplay().getOrientation();
        
        if (lastOrientation != -1 && lastOrientation != orientation)
        {
            ContextPopup.getAnchorView(popup).post(new OrientationChangeRunnable(this));
        }
        lastOrientation = orientation;
    }

    int lastOrientation;

    EmojiPopupWindow$2(ContextPopup popup, Context context)
    {
        super(context);
        this.popup = popup;
        lastOrientation = -1;
    }
}
