/*
 * Click handler that refreshes the activity's flash icon from the camera view's current flash
 * mode, using CameraActivity's static accessors.
 */
package com.quanotor.camera;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ActionClickListener(CameraActivity camActvity) {
        activity = camActvity;
    }

    @Override
    public void onClick(View v) {
        CameraActivity.updateFlashIconFrom(activity, CameraActivity.getCameraView(activity).getFlashMode());
    }
}
