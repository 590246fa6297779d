/*
 * Runnable for a scan that timed out: it shows the timeout message, hides the progress indicator,
 * clears the stored last result and resumes scanning.
 */
package com.quanotor.qrcode;

import com.quanotor.R;

class QrTimeoutTask implements Runnable {
	final QrCodeActivity activity;

    QrTimeoutTask(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        activity.showMessage(R.string.timeout_qr_code);
        // Hides the indeterminate indicator that QrShowProgressTask turns on.
        activity.setSupportProgressBarIndeterminateVisibility(false);
        // reset the last result
		QrCodeActivity.setLastResult(activity, null);
        QrCodeActivity.callResumeScanning(activity);
    }
}
