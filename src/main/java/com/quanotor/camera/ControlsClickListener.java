/*
 * Calls switchCamera on the activity's camera view for each click on the attached view.
 */
package com.quanotor.camera;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {
    final CameraActivity activity;

    ControlsClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public void onClick(View paramView) {
        CameraActivity.getCameraView(this.activity).switchCamera();
    }
}
