/*
 * Touch listener that turns a TextView's text to colour -1 on press and to colour -7031883 on
 * release or cancel, without ever consuming the event.
 */
package com.quanotor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class ButtonTouchHighlighter implements View.OnTouchListener {

    final RegisterName activity;

    ButtonTouchHighlighter(RegisterName adapter) {
        activity = adapter;
    }

    @Override
    public boolean onTouch(View v ,MotionEvent event) {
        switch(event.getAction())
        {
            default:
                return false;
            case MotionEvent.ACTION_DOWN:
                ((TextView) v).setTextColor(-1);
                // When App.debugFlag is nonzero, the down case falls through and resets the colour
                // straight away.
                if(App.debugFlag==0)
                    return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                ((TextView) v).setTextColor(-7031883);
                return false;
        }
    }
}
