/*
 * Gives press feedback on a touched TextView: magenta on ACTION_DOWN (0), light blue on ACTION_UP
 * (1) or ACTION_CANCEL (3).
 */
package com.quanotor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class AccountInfoTouchListener implements View.OnTouchListener {

    final AccountInfoActivity activity;

    AccountInfoTouchListener(final AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                ((TextView) v).setTextColor(0xFFFF00FF);
                // When App.debugFlag is nonzero, control falls through into the release case, so
                // the blue color wins at once.
                if (App.debugFlag == 0) return false;

            case 1:
            case 3:
                ((TextView) v).setTextColor(0xFF33B5E5);
                return false;

            default:
                return false;
        }
    }
}
