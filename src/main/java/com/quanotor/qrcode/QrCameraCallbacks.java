/*
 * Callback pair reporting whether opening the camera succeeded or failed; QrCameraListener
 * implements it for QrCodeActivity.
 */
package com.quanotor.qrcode;

public interface QrCameraCallbacks {

	void onCameraOpened();

	void onCameraFailed();

}
