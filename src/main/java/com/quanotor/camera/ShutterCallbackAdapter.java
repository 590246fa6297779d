/*
 * Forwards the camera's shutter event to the given PictureCallback's onShutter, tied to the camera
 * view it was created for.
 */
package com.quanotor.camera;

import android.hardware.Camera;

class ShutterCallbackAdapter implements Camera.ShutterCallback {
    final PictureCallback callback;
    final CameraView view;

    ShutterCallbackAdapter(CameraView view, PictureCallback callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onShutter() {
        callback.onShutter();
    }
}
