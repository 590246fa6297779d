/*
 * Receives a one-shot preview frame and posts a QrPreviewFrameTask holding its bytes to the
 * activity's work handler for decoding.
 */
package com.quanotor.qrcode;

import android.hardware.Camera;

class QrPreviewCallback implements Camera.PreviewCallback {
	final QrCodeActivity activity;

    QrPreviewCallback(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        QrCodeActivity.getWorkHandler(activity)
                .post(new QrPreviewFrameTask(this, data));
    }
}
