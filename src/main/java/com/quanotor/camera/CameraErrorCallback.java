/*
 * Passes camera errors on: each error code is logged, then CameraView.notifyErrorFrom is called
 * with the view this callback was built for.
 */
package com.quanotor.camera;

import android.hardware.Camera;

import com.lanvedor.util.Log;

class CameraErrorCallback implements Camera.ErrorCallback {
    final CameraView view;

    CameraErrorCallback(CameraView view) {
        this.view = view;
    }

    @Override
    public void onError(int error, Camera camera) {
        Log.e("camera error " + error);
        CameraView.notifyErrorFrom(this.view);
    }
}
