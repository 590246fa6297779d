/*
 * Answers the picture callbacks for CameraActivity. A shutter event turns the activity's shutter
 * overlay on. A taken picture shows the save progress view and hands the bytes to
 * SaveCameraPhotoTask, which gets a fresh unique .jpg file.
 */
package com.quanotor.camera;

import com.lanvedor.util.MediaUtils;
import com.quanotor.R;
import com.quanotor.TaskRunner;

class CameraHost implements PictureCallback {
    final CameraActivity activity;

    CameraHost(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
        CameraActivity.getShutterOverlay(this.activity).setOn();
    }

    @Override
    public void onPictureTaken(byte[] data, boolean fromGallery) {
        // 0 is View.VISIBLE, so the progress view shows while the task saves in the background.
        this.activity.findViewById(R.id.save_progress).setVisibility(0);
        TaskRunner.execute(new SaveCameraPhotoTask(this, MediaUtils.newUniqueFile(this.activity, ".jpg", (byte) 1, 0, false), data, fromGallery), new Void[0]);
    }
}
