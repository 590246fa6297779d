package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.lanvedor.util.Log;

class VerifySms$3 extends BroadcastReceiver {
	private static final String[] strings;
	final /*synthetic*/ VerifySms verifySms;

	static {
		String[] strArray = new String[31];
		for (int index = 0; index < strArray.length; index++) {
			char[] chars = "".toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0: {
						key = 6;
						break;
					}
					case 1: {
						key = 108;
						break;
					}
					case 2: {
						key = 40;
						break;
					}
					case 3: {
						key = 69;
						break;
					}
					default: {
						key = 20;
						break;
					}
				}
				chars[pos] = (char) (key ^ chars[pos]);
			}
			strArray[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
		strings = strArray;
	}

	VerifySms$3(VerifySms verifySms) {
		this.verifySms = verifySms;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int n = App.debugFlag;
		Log.i(strings[24]);
		if (!this.verifySms.destroyed) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Object[] objectArray = (Object[]) bundle.get(strings[30]);
				Log.i(strings[10] + objectArray.length);
				String string = "";
				String string2 = "";
				SmsMessage smsMessage = null;
				int n2 = 0;
				while (n2 < objectArray.length) {
					SmsMessage smsMessage2;
					try {
						smsMessage2 = SmsMessage.createFromPdu((byte[]) objectArray[n2]);
						if (n2 == 0) {
							smsMessage = smsMessage2;
						}
					}
					catch (OutOfMemoryError outOfMemoryError) {
						Log.e(strings[8] + outOfMemoryError.toString());
						smsMessage2 = null;
					}
					if (smsMessage2 != null) {
						try {
							String string6 = "";
							byte[] byArray = smsMessage2.getUserData();
							if (byArray != null) {
								int n3 = 0;
								while (n3 < byArray.length) {
									string6 = string6 + Character.toString((char) byArray[n3]);
									++n3;
									if (n != 0) break;
								}
								string = string + string6;
							}
							String string12 = smsMessage2.getDisplayMessageBody();
							if (string12 != null) {
								string2 = string2 + string12;
							}
							Log.i(strings[11] + string6);
							Log.i(strings[15] + string12);
							Log.i(strings[20] + smsMessage2.getDisplayOriginatingAddress());
							Log.i(strings[26] + smsMessage2.getEmailBody());
							Log.i(strings[25] + smsMessage2.getEmailFrom());
							Log.i(strings[7] + smsMessage2.getOriginatingAddress());
							Log.i(strings[5] + smsMessage2.getPseudoSubject());
							Log.i(strings[14] + smsMessage2.getTimestampMillis());
							Log.i(strings[12] + smsMessage2.getServiceCenterAddress());
						}
						catch (NullPointerException nullPointerException) {
							Log.logErrorWithCause(strings[16], nullPointerException);
						}
					}
					++n2;
					if (n != 0) break;
				}
				if (string.length() > 0 || string2.length() > 0) {
					Log.i(strings[6] + string);
					Log.i(strings[28] + string2);
					if (string.contains(VerifySms.getRandomCode()) || string2.contains(VerifySms.getRandomCode())) {
						String string52 = this.verifySms.composeNumber(VerifySms.getCountryCode(this.verifySms), VerifySms.getPhoneNumber(this.verifySms));
						String string53 = smsMessage.getOriginatingAddress();
						VerifySms.callCancelRetryTimer(this.verifySms);
						boolean valid = string52 != null && string53 != null && string52.length() >= 6 && string53.length() >= 6;
						if (!valid) {
							Log.i(strings[21] + string53);
							VerifySms.setStatusMessage(this.verifySms, strings[17]);
							VerifySms.callRetryWithSms(this.verifySms);
						}
						if (valid || n != 0) {
							// the sender has to match the last six digits of the number being registered
							boolean matches = string52.substring(string52.length() - 6, string52.length())
									.equals(string53.substring(string53.length() - 6, string53.length()));
							if (matches) {
								Log.i(strings[3]);
								String string58 = App.loadStoredToken(App.instance);
								String string59 = App.numberMode != 3 ? VerifyNumber.xor(string58) : string58;
								TaskRunner.execute(new VerifySmsTask(this.verifySms), new String[]{string59, strings[9]});
							}
							if (!matches || n != 0) {
								Log.i(strings[0] + string52 + strings[19] + string53);
								VerifySms.setStatusMessage(this.verifySms, strings[22]);
								VerifySms.callRetryWithSms(this.verifySms);
							}
						}
					} else {
						if (string.contains(strings[27]) || string2.contains(strings[1])) {
							if (VerifySms.getDestinationAddress().startsWith(strings[13]) && !VerifySms.getDestinationAddress().startsWith(strings[4])) {
								VerifySms.callCancelRetryTimer(this.verifySms);
								VerifySms.setVerifyState(6);
								VerifySms.callSaveAttemptState(this.verifySms);
								this.verifySms.showDialogOrDefer(4);
							}
						}
						Log.i(strings[23]);
						if (n != 0) {
							Log.i(strings[2]);
						}
					}
				} else {
					Log.i(strings[2]);
				}
				if (n == 0) return;
			}
			Log.i(strings[18]);
			if (n == 0) return;
		}
		Log.i(strings[29]);
	}
}
