/*
 * When run, removes the zoom overlay from view and from layout by setting it to View.GONE (8).
 */
package com.quanotor.camera;

class HideZoomRunnable implements Runnable {
    final ZoomOverlay overlay;

    HideZoomRunnable(ZoomOverlay paramZoomOverlay) {
        this.overlay = paramZoomOverlay;
    }

    @Override
    public void run() {
        this.overlay.setVisibility(8);
    }
}
