/*
 * Runnable that shows the activity's indeterminate progress indicator when it runs.
 */
package com.quanotor.qrcode;

class QrShowProgressTask implements Runnable {
	final QrCodeActivity activity;

	QrShowProgressTask(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        activity.setSupportProgressBarIndeterminateVisibility(true);
    }
}
