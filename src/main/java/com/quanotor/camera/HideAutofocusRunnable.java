/*
 * When run, hides the autofocus overlay with View.GONE (8), so it also stops taking layout space.
 */
package com.quanotor.camera;

class HideAutofocusRunnable implements Runnable {
    final AutofocusOverlay overlay;

    HideAutofocusRunnable(AutofocusOverlay paramAutofocusOverlay) {
        this.overlay = paramAutofocusOverlay;
    }

    @Override
    public void run() {
        this.overlay.setVisibility(8);
    }
}
