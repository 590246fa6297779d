/*
 * Each click turns the photo a quarter turn clockwise and advances the activity's state value by
 * 90.
 */
package com.quanotor.camera;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
    final CameraActivity activity;

    RotateClickListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public void onClick(View paramView) {
        CameraActivity.setState(this.activity, CameraActivity.getState(this.activity) + 90);
        // Wraps the value to stay below 360: 270 plus 90 gives 360, which becomes 0.
        if (CameraActivity.getState(this.activity) >= 360)
            CameraActivity.setState(this.activity, CameraActivity.getState(this.activity) - 360);
        CameraActivity.getPhotoView(this.activity).rotateClockwise();
    }
}
