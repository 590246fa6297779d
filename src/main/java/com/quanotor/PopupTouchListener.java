package com.quanotor;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final ContextPopup popup;

    PopupTouchListener(ContextPopup contextPopup) {
        this.popup = contextPopup;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 4) {
            this.popup.dismiss();
            return true;
        }
        ContextPopup.getPicker(this.popup).handleTouch(v, event);
        return false;
    }
}
