/*
 * Runnable that asks for one more preview frame for QR decoding; it does nothing when the camera
 * view currently has no camera.
 */
package com.quanotor.qrcode;

import android.hardware.Camera;

class QrOneShotPreviewTask implements Runnable {
	final QrCodeActivity activity;

    QrOneShotPreviewTask(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        Camera camera = QrCodeActivity.getCameraView(activity).getCamera();
        if (camera != null) {
        	camera.setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(activity));
        }
    }
}
