/*
 * Declares the camera operations a preview exposes: tap focus, exposure, flash, absolute and
 * relative zoom, and starting and stopping the preview.
 */
package com.quanotor.camera;

interface CameraControls {
   void focusAt(float x, float y);

   void setExposure(float value);

   void setFlashEnabled(boolean enabled);

   void setZoom(float value);

   void startPreview();

   void stopPreview();

   void zoomBy(float value);
}
