package com.quanotor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handles touches for the emoji picker popup. A touch outside the popup dismisses it and consumes
 * the event. Every other touch goes to the picker's handleTouch and is left unconsumed.
 */
class PopupTouchListener implements View.OnTouchListener {
    final EmojiPickerPopup2 popup;

    PopupTouchListener(EmojiPickerPopup2 contextPopup) {
        this.popup = contextPopup;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        // 4 is MotionEvent.ACTION_OUTSIDE, which is delivered for a touch beyond the popup's
        // bounds.
        if (event.getAction() == 4) {
            this.popup.dismiss();
            return true;
        }
        EmojiPickerPopup2.getPicker(this.popup).handleTouch(v, event);
        return false;
    }
}
