/*
 * Handler that resets TouchImageView's static touch mode to 2 and its saved scale to -1 when a
 * message is handled at least 45 milliseconds after the view's last recorded time.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class TouchResetHandler extends Handler {
    final TouchImageView view;

    TouchResetHandler(TouchImageView v) {
        this.view = v;
    }

    @Override
    public void handleMessage(Message message) {
        long now = System.currentTimeMillis();
        // A message handled sooner leaves the state alone; for example, with a last time of 1000,
        // now must be 1045 or later.
        if (now - 45L >= TouchImageView.getLastTime(this.view)) {
            TouchImageView.touchMode = 2;
            TouchImageView.savedScale = -1.0F;
        }
    }
}
