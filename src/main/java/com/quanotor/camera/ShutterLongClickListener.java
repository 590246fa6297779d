/*
 * A long press on the shutter switches its image to the pressed video icon and starts recording
 * through the activity. Returning true consumes the press, so no ordinary click follows.
 */
package com.quanotor.camera;

import android.view.View;

import com.quanotor.R;

class ShutterLongClickListener implements View.OnLongClickListener {
    final CameraActivity activity;

    ShutterLongClickListener(CameraActivity camActivity) {
        activity = camActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        CameraActivity.getShutterButton(activity).setImageResource(R.drawable.btn_shutter_video_pressed);
        CameraActivity.startRecordingFrom(activity);
        return true;
    }
}
