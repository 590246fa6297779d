/*
 * Posted two seconds after each autofocus result; if the view still has a camera, it starts
 * another autofocus with the view's shared callback, keeping focus cycling.
 */
package com.quanotor.qrcode;

class QrAutoFocusTask implements Runnable {
	final QrAutoFocusCallback callback;

    QrAutoFocusTask(QrAutoFocusCallback callback) {
		this.callback = callback;
	}

	@Override
    public void run() {
        if (QrCodeView.getCameraOf(callback.view) != null) {
            QrCodeView.getCameraOf(callback.view).autoFocus(callback.view.autoFocusCallback);
        }
    }
}
