/*
 * Passes the camera's auto-focus outcome on to the view's camera callback, handing whether focus
 * succeeded to setFlashEnabled as its flag.
 */
package com.quanotor.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraView view;

    AutoFocusListener(CameraView paramCameraView) {
        this.view = paramCameraView;
    }

    @Override
    public void onAutoFocus(boolean paramBoolean, Camera paramCamera) {
        CameraView.getCameraCallbackFrom(this.view).setFlashEnabled(paramBoolean);
    }
}
