/*
 * Autofocus callback whose handler does nothing, so the focus outcome is discarded; it keeps a
 * reference to its camera view.
 */
package com.quanotor.camera;

import android.hardware.Camera;

class EmptyAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraView view;

    EmptyAutoFocusCallback(CameraView cameraView) {
        view = cameraView;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
