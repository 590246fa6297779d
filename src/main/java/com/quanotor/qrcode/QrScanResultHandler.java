/*
 * Handles the outcome of processing a scanned code for QrCodeActivity through the
 * ArchivedConversationsCallback interface. onLoaded checks whether the activity's display name is
 * an active id in LocationShareManager; if so, it vibrates for 75 ms and finishes the activity.
 * onPositionChanged resumes scanning on error code 403 and returns at once unless debug is on. Any
 * other code, or 403 in debug mode, shows an invalid-code toast and finishes the activity.
 */
package com.quanotor.qrcode;

import android.os.Vibrator;

import com.quanotor.App;
import com.quanotor.ArchivedConversationsCallback;
import com.quanotor.LocationShareManager;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class QrScanResultHandler implements ArchivedConversationsCallback {
    final QrCodeActivity activity;
    /**
     * Service name passed to getSystemService and cast to Vibrator; it is set by the static
     * initializer.
     */
    private static final String vibratorServiceName;

    QrScanResultHandler(QrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLoaded() {
    	// If the id is not active, nothing happens and the activity stays open.
    	if (LocationShareManager.isActiveId(QrCodeActivity.getDisplayName(activity))) {
             ((Vibrator) activity.getSystemService(vibratorServiceName)).vibrate(75L);
             activity.finish();
         }
    }

	@Override
    public void onPositionChanged(int errorCode) {
        if (errorCode == 403) {
            QrCodeActivity.callResumeScanning(activity);
            // In debug mode, a 403 both resumes scanning and falls through to the toast and
            // finish.
            if (!QrCodeActivity.debug) {
                return;
            }
        }
        App.showToast(activity.getBaseContext(), R.string.invalid_qr_code, 1);
        activity.finish();
    }
    static {
    	// Same scheme as the other scan classes: each character is XORed with a key chosen by
    	// index modulo 5, then the result is interned and passed through yo.ApplyYou.
    	char targetChar;
    	String cipherString = "";
    	String decodedString = "";
        char[] chars = cipherString.toCharArray();
        int length = chars.length;
        int index = 0;
        while (length > index) {
            char c = chars[index];
            switch (index % 5) {
                case 0:
                    targetChar = 21;
                    break;
                case 1:
                    targetChar = 3;
                    break;
                case 2:
                    targetChar = 20;
                    break;
                case 3:
                    targetChar = 45;
                    break;
                default:
                    targetChar = 55;
                    break;
            }
            chars[index] = (char) (targetChar ^ c);
            index++;
        }
        String decryptedString = new String(chars).intern();
        decodedString = yo.ApplyYou(decryptedString);
        vibratorServiceName = decodedString;
    }
}
