/*
 * Click listener that finishes the overlay alert activity it was built with when the view is
 * tapped.
 */
package com.quanotor;

import android.view.View;

class OverlayCloseListener implements View.OnClickListener {
    final OverlayAlert alert;

    OverlayCloseListener(final OverlayAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(final View view) {
        this.alert.finish();
    }
}
