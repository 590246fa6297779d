/*
 * Handles CameraControls callbacks for CameraActivity, mostly by updating its focus and zoom
 * overlays, which it reaches through the activity's static accessors. setZoom also changes the
 * camera's zoom level, and startPreview closes the activity.
 */
package com.quanotor.camera;

import com.quanotor.App;
import com.quanotor.R;

class CameraEventsListener implements CameraControls {
    final CameraActivity activity;

    CameraEventsListener(CameraActivity paramCameraActivity) {
        this.activity = paramCameraActivity;
    }

    @Override
    public void focusAt(float paramFloat1, float paramFloat2) {
        CameraActivity.getFocusOverlay(this.activity).showAt(paramFloat1, paramFloat2);
    }

    @Override
    public void setExposure(float paramFloat) {
        CameraActivity.getZoomOverlay(this.activity).showProgress(paramFloat);
    }

    @Override
    public void setFlashEnabled(boolean paramBoolean) {
        CameraActivity.getFocusOverlay(this.activity).showResult(paramBoolean);
    }

    @Override
    public void setZoom(float paramFloat1) {
        // f1 is the largest factor a request may reach; when it is below 1 there is no range to
        // map, so nothing changes.
        float f1 = CameraActivity.getZoomOverlay(this.activity).computeTextScale();
        if (f1 < 1.0F)
            return;
        float f2 = paramFloat1;
        if (paramFloat1 > f1)
            f2 = f1;
        // Scales linearly so that factor 1 gives level 0 and f1 gives getMaxZoom(): with a max
        // zoom of 30, f1 = 4 and a request of 2.5, the level is round(30 * 1.5 / 3) = 15.
        int i = Math.round(CameraActivity.getCameraView(this.activity).getMaxZoom() * (f2 - 1.0F) / (f1 - 1.0F));
        int j = CameraActivity.getCameraView(this.activity).setZoomLevel(i);
        // The overlay gets the clamped factor as progress, and the level that setZoomLevel
        // returns, divided by 100, as its value.
        CameraActivity.getZoomOverlay(this.activity).setProgressAndValue(f2, j / 100.0F);
    }

    @Override
    public void startPreview() {
        // Shows a long toast (duration 1) and then closes the activity.
        App.showToast(this.activity, R.string.cannot_start_camera, 1);
        this.activity.finish();
    }

    @Override
    public void stopPreview() {
        CameraActivity.refreshFlashVisibilityFrom(this.activity);
    }

    @Override
    public void zoomBy(float paramFloat) {
        CameraActivity.getZoomOverlay(this.activity).scheduleHide();
    }
}
