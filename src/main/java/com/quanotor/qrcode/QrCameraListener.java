/*
 * Reacts to the camera view's open and failure events for QrCodeActivity. A failure shows a
 * cannot-start-camera toast and finishes the activity. A successful open logs a tag and marks
 * scanning as paused. Unless the education overlay is showing, it then requests a single preview
 * frame through the activity's preview callback. When the overlay is dismissed later,
 * QrEducationDismissListener reads the paused flag and makes that frame request instead.
 */
package com.quanotor.qrcode;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class QrCameraListener implements QrCameraCallbacks {
	/**
	 * Log text set once by the static initializer below.
	 */
	private static final String logTag;
	final QrCodeActivity activity; // reference to QrCodeActivity

    QrCameraListener(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCameraFailed() {
        App.showToast(activity, R.string.cannot_start_camera, 1);
        activity.finish(); // Can't do any good with no camera...
    }

	@Override
    public void onCameraOpened() {
    	Log.i(logTag);
		// The paused flag is set in both branches; QrEducationDismissListener checks it before
		// requesting a frame.
		QrCodeActivity.setScanPaused(activity, true);
        if (!QrCodeActivity.isShowEducation(activity)) {
            // Start (or resume) scanning a QR code
            QrCodeActivity.getCameraView(activity).getCamera().setOneShotPreviewCallback(QrCodeActivity.getPreviewCallback(activity));
        }
    }
    static {
    	// Builds logTag by XORing each character with a key chosen by index modulo 5, interning
    	// the result and passing it through yo.ApplyYou.
    	String cipherString = "";
    	String decodedString = "";
        char targetChar;
        char[] chars = cipherString.toCharArray();
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            switch (index % 5) {
                case 0:
                    targetChar = '=';
                    break;
                case 1:
                    targetChar = 17;
                    break;
                case 2:
                    targetChar = '\n';
                    break;
                case 3:
                    targetChar = 'B';
                    break;
                default:
                    targetChar = 16;
                    break;
            }
            chars[index] = (char) (targetChar ^ c);
            index++;
        }
        String decryptedString = new String(chars).intern();
        decodedString = yo.ApplyYou(decryptedString);
        logTag = decodedString;
    }
}
