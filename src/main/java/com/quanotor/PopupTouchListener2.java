/*
 * Touch handler for an AttachmentPopupWindow: a touch outside the window dismisses it and consumes
 * the event.
 */
package com.quanotor;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanvedor.util.Log;
import com.lanvedor.util.TruncationHelper;

import jo.yousef.whatsapp.yo;

class PopupTouchListener2 implements View.OnTouchListener{

    final AttachmentPopupWindow dialog;

    final FrameLayout container;

    final Activity activity;

    private static final String text = yo.ApplyYou("");

    PopupTouchListener2(AttachmentPopupWindow popupDialog, FrameLayout frameLayout, Activity activity) {
        this.dialog = popupDialog;
        this.container = frameLayout;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            dialog.dismiss();
            return true;
        }

        // When App.releaseChannel is 3, a log line is written and TruncationHelper.processGroup
        // runs over the container for this activity. The event is still returned unconsumed, so
        // the view goes on to handle it.
        if (App.releaseChannel == 3) {
            Log.i(text);
            TruncationHelper.processGroup(container, activity, true);
        }

        return false;

    }

}
