/*
 * Switches the shutter overlay off, then invalidates it so the next draw no longer shows the
 * shutter.
 */
package com.quanotor.camera;

class HideShutterRunnable implements Runnable {
    final ShutterOverlay overlay;

    HideShutterRunnable(ShutterOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        ShutterOverlay.setActive(this.overlay, false);
        this.overlay.invalidate();
    }
}
