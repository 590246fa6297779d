/*
 * Work-handler task that carries one preview frame's bytes and passes them to
 * QrCodeActivity.decodePreviewFrame when run.
 */
package com.quanotor.qrcode;

class QrPreviewFrameTask implements Runnable {
	final byte[] data;
	final QrPreviewCallback owner;

	QrPreviewFrameTask(QrPreviewCallback owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
    public void run() {
        QrCodeActivity.decodePreviewFrame(owner.activity, data);
    }
}
