package com.quanotor.qrcode;

import android.hardware.Camera;

class QrAutoFocusCallback implements Camera.AutoFocusCallback {
	final QrCodeView view;

    QrAutoFocusCallback(QrCodeView view) {
		this.view = view;
	}

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Wait 2 seconds and then try to focus again
        view.postDelayed(new QrAutoFocusTask(this), 2000L);
    }
}
