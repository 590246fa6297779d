/*
 * Runnable that sets the held TextView's text to an empty string when run; the GeocodeRunnable
 * passed in is only stored.
 */
package com.quanotor;

import android.widget.TextView;

class ClearTextRunnable implements Runnable {
    final GeocodeRunnable owner;
    final TextView view;

    ClearTextRunnable(GeocodeRunnable geocodeRunnable, TextView textView) {
        owner = geocodeRunnable;
        view = textView;
    }

    @Override
    public void run() {
        view.setText("");
    }
}
