/*
 * Runnable that resumes QR scanning through QrCodeActivity.callResumeScanning, the same call
 * QrTimeoutTask makes.
 */
package com.quanotor.qrcode;

class QrStartCameraTask implements Runnable {
	final QrCodeActivity activity;

	QrStartCameraTask(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        QrCodeActivity.callResumeScanning(activity);
    }
}
