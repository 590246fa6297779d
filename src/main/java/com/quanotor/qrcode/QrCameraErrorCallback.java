/*
 * Handles errors reported by the Android camera. Every error code is logged. When the camera
 * service has died, the view's camera is stopped and released, then reopened, reattached to the
 * view's surface holder and reconfigured. If reattaching or configuring throws, the reopened
 * camera is released, the view's camera reference is cleared, the failure is logged and the view's
 * stop callback runs. Both log texts come from a two-entry array filled once by the static
 * initializer.
 */
package com.quanotor.qrcode;

import android.hardware.Camera;

import com.lanvedor.util.Log;

import java.io.IOException;

import jo.yousef.whatsapp.yo;

class QrCameraErrorCallback implements Camera.ErrorCallback {
    final QrCodeView view;

    QrCameraErrorCallback(QrCodeView view) {
		this.view = view;
	}
    /**
     * Index 1 prefixes the error code on every error, and index 0 labels a failed reopen.
     */
    private static final String[] logMessages;

    @Override
    public void onError(int error, Camera camera) {
        Log.w(logMessages[1] + error);
        // Any other error code is only logged, and the camera is left as it is.
        if (error == Camera.CAMERA_ERROR_SERVER_DIED) {
            // The camera service died; reopen the camera
            QrCodeView.stopAndReleaseOf(view);
            QrCodeView.openCameraOf(view);
            // The surface is attached before configureCamera runs, and either step can throw into
            // the catch below.
            try {
				QrCodeView.getCameraOf(view).setPreviewDisplay(QrCodeView.getHolderOf(view));
				view.configureCamera();
            } catch (RuntimeException | IOException e) {
                // Reopening failed; release the camera
                QrCodeView.getCameraOf(view).release();
                // With the reference cleared, QrAutoFocusTask's null check stops any further
                // autofocus requests on this view.
                QrCodeView.setCameraOf(view, null);
                Log.logErrorWithCause(logMessages[0], e);
                QrCodeView.stopCameraCallbackOf(view);
            }
        }
    }

    static {
        // The loop runs twice. The first pass sees counter -1, stores index 0 and sets counter to
        // 0. The second pass stores index 1, publishes the array to logMessages and breaks.
        String[] decoded;
        String cipher = "";
        char[] chars;
        int counter = -1;
        String[] array = new String[2];
        decoded = array;
        int cipherIndex = 0;
        while (true) {
            chars = cipher.toCharArray();
            int length = chars.length;
            int charCount = 0;
            while (length > charCount) {
                char curChar = chars[charCount];
                // Each character is XORed with one of five keys, chosen by its position modulo 5.
                switch (charCount % 5) {
                    case 0: curChar ^= 66;
                        break;
                    case 1: curChar ^= 63;
                        break;
                    case 2: curChar ^= 73;
                        break;
                    case 3: curChar ^= 67;
                        break;
                    default: curChar ^= 96;
                }
                chars[charCount] = curChar;
                charCount++;
            }
            // The interned result is passed through yo.ApplyYou before it is stored.
            String segment = new String(chars).intern();
            String textString = yo.ApplyYou(segment);
            if (counter == 0) {
                decoded[cipherIndex] = textString;
                logMessages = array; // apply decoded log strings
                break;
            }
            decoded[cipherIndex] = textString;
            cipherIndex = 1;
            decoded = array;
            cipher = "";
            counter = 0;
        }
    }
}
