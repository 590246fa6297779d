/*
 * Runs the SMS verification countdown of a VerifySms activity. onTick updates the elapsed time,
 * the progress bar, the retry delay and the countdown text. onFinish either retries or resets once
 * time runs out.
 */
package com.quanotor;

import android.os.CountDownTimer;
import android.text.format.DateUtils;

import com.lanvedor.util.Log;

class VerifyCountdownTimer extends CountDownTimer {
    final VerifySms verifySms;
    VerifyCountdownTimer(VerifySms verifySms, long time, long interval) {
        super(time, interval);
        this.verifySms = verifySms;
    }

    @Override
	public void onFinish() {
		Log.i(STRINGS[1] + VerifySms.getVerifyState());
		// In state 1 a retry with SMS is requested, and a message is shown first when phoneNumber
		// is the empty string; with debugFlag 0 nothing else runs.
		if (VerifySms.getVerifyState() == 1) {
			if ("".equals(VerifyNumber.phoneNumber)) {
				verifySms.showMessageText(STRINGS[0]);
			}
			VerifySms.callRetryWithSms(verifySms);
			if (App.debugFlag == 0) {
				return;
			}
		}
		VerifySms.callResetState(verifySms);
		Log.i(STRINGS[2]);
		// After the reset, the not-verified notice is sent only if the activity is paused or
		// finishing.
		if (verifySms.paused || verifySms.isFinishing()) {
			verifySms.notifyNotVerified();
		}
	}

    @Override
	public void onTick(long millisUntilFinished) {
		// Elapsed time is the last request time plus the timeout minus the time left; for example,
		// request time 0, timeout 60000 and 45000 ms left give 15000.
		VerifySms.setStartTime(verifySms, VerifySms.getLastRequestTime(verifySms)
				+ VerifySms.getTimeoutMillis() - millisUntilFinished);
		// Progress is the elapsed time as a percentage of the wait time, so 15000 of a 60000 wait
		// shows 25.
		VerifySms.getProgressBar(verifySms).setProgress(
				(int) (100.0 * VerifySms.getStartTime(verifySms) 
						/ VerifySms.getWaitMillis(verifySms)));
		VerifySms.setRetryDelay(millisUntilFinished);
		// The remaining wait is converted to whole seconds and formatted, so 45000 ms left of a
		// 60000 wait shows 00:45.
		String str = DateUtils.formatElapsedTime((VerifySms
				.getWaitMillis(verifySms) - VerifySms
				.getStartTime(verifySms)) / 1000);
		VerifySms.getCountdownText(verifySms).setText(str);
	}

    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] encoded = {"", "", ""};
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[i] = (char) (mask ^ chars[i]);
            }
            STRINGS[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }
}
