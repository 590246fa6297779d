/*
 * Touch listener for the emoji popup that decides what a touch means. It converts the touch point
 * to screen coordinates, then tests it against the anchor view. A touch inside the anchor sets the
 * popup's shown flag. A touch within the toggle button's vertical span is consumed. Any other
 * touch is forwarded to the popup adapter's handleTouch.
 */
package com.quanotor;

import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {

    final EmojiPopupWindow owner;
    /**
     * Two-slot scratch array, [x, y], overwritten by each getLocationOnScreen call.
     */
    int location[];

    OutsideTouchListener(EmojiPopupWindow window) {
        owner = window;
        location = new int[2];
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        view.getLocationOnScreen(location);
        // Event coordinates are relative to the touched view, so the view's screen origin is
        // added. For a view at (0,100) and a touch at (10,20), the screen point is (10,120).
        x += location[0];
        y += location[1];
        int screenY = y;
        
        EmojiPopupWindow.getAnchor(owner).getLocationOnScreen(location);
        x -= location[0];
        // Subtracting the anchor's screen origin makes the point anchor-relative. With the anchor
        // at (0,110), (10,120) becomes (10,10), inside a 50x40 anchor.
        y -= location[1];
        if(x >= 0 && x < EmojiPopupWindow.getAnchor(owner).getWidth() && y >= 0 && y < EmojiPopupWindow.getAnchor(owner).getHeight())
            EmojiPopupWindow.setShownFlag(owner, true);
        else
        {
            EmojiPopupWindow.getToggleButton(owner).getLocationOnScreen(location);
            // Only the vertical position is tested, so a touch at any x within the button's row
            // counts as on the button.
            int toggleY = screenY - location[1];
            if(toggleY >= 0 && toggleY < EmojiPopupWindow.getToggleButton(owner).getHeight())
                return true;
            EmojiPopupWindow.getAdapter(owner).handleTouch(view, event);
        }
        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false;
    }
}
