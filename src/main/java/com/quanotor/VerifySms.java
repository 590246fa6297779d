package com.quanotor;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.Log;
import com.lanvedor.util.MirroredInsetDrawable;
import com.lanvedor.util.TruncationHelper;
import com.quanotor.messaging.MessageService;

import de.greenrobot.event.EventBus;

import jo.yousef.whatsapp.yo;

import java.security.SecureRandom;
import java.util.Random;

public class VerifySms extends VerifyNumber {
	private static short smsPort;
	private static final String[] strings;
	private static final int codeTimeoutMillis;
	private static int attemptsLeft; // 10 total attempts
	private static int verifyState;
	private static int codeLength;
	private static int roamingStatus;
	private static CountDownTimer retryTimer;
	private static long timeoutMillis;
	private static long retryDelayMillis;
	private static BroadcastReceiver registeredSmsReceiver;
	private static BroadcastReceiver registeredDataReceiver;
	private static String destinationAddress;
	private static String randomCode;
	private static String randomSuffix;
	static String pendingCode;
	private static boolean showEnterCode;

	private long waitMillis;
	private View editButtonOne;
	private TextView countdownText;
	ProgressDialog progressDialog;
	private TextView tryCountText;
	private int backoffAttempt;
	private ProgressBar progressBar3;
	private Button callButton;
	private View editButtonTwo;
	private EditText codeInput;
	private String phoneNumber2;
	private long lastRequestTime;
	private CountDownTimer callCountDownTimer;
	private long startTimeMillis;
	private String pendingSmsCode;
	private String fullPhoneNumber;
	private boolean banned;
	private boolean verifyReady;
	private String countryCode;
	private BroadcastReceiver registeredPriorityReceiver;
	private String statusMessage = strings[81];
	private long bannedUntilMillis = 0L;
	private CountDownTimer blockedTimer = null;
	boolean destroyed = false;
	private final VerifySmsHandler handler = new VerifySmsHandler(this);
	BroadcastReceiver incomingSmsReceiver = new IncomingSmsReceiver(this);
	BroadcastReceiver priorityReceiver = new PrioritySmsReceiver(this);
	BroadcastReceiver dataSmsReceiver = new DataSmsReceiver(this);
	private int lastNetworkType = -2;

	private static String decode(String str) {
		char[] ac = str.toCharArray();
		for (int k = 0; k < ac.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 83;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 86;
					break;
			}
			ac[k] = (char) (key ^ ac[k]);
		}
		return yo.ApplyYou(new String(ac).intern());
	}

	static {
		String[] as = new String[101];
		String s = "";
		int j = -1;
		String[] as1 = as;
		int i = 0;
		decoding:
		for (;;) {
			String s1 = decode(s);
			switch (j) {
			case 0:
				as1[i] = s1;
				i = 2;
				s = "";
				j = 1;
				as1 = as;
				break;

			case 1:
				as1[i] = s1;
				i = 3;
				s = "";
				j = 2;
				as1 = as;
				break;

			case 2:
				as1[i] = s1;
				i = 4;
				s = "";
				j = 3;
				as1 = as;
				break;

			case 3:
				as1[i] = s1;
				i = 5;
				s = "";
				j = 4;
				as1 = as;
				break;

			case 4:
				as1[i] = s1;
				i = 6;
				s = "";
				j = 5;
				as1 = as;
				break;

			case 5:
				as1[i] = s1;
				i = 7;
				s = "";
				j = 6;
				as1 = as;
				break;

			case 6:
				as1[i] = s1;
				i = 8;
				s = "";
				j = 7;
				as1 = as;
				break;

			case 7:
				as1[i] = s1;
				i = 9;
				s = "";
				j = 8;
				as1 = as;
				break;

			case 8:
				as1[i] = s1;
				i = 10;
				s = "";
				j = 9;
				as1 = as;
				break;

			case 9:
				as1[i] = s1;
				i = 11;
				s = "";
				j = 10;
				as1 = as;
				break;

			case 10:
				as1[i] = s1;
				i = 12;
				s = "";
				j = 11;
				as1 = as;
				break;

			case 11:
				as1[i] = s1;
				i = 13;
				s = "";
				j = 12;
				as1 = as;
				break;

			case 12:
				as1[i] = s1;
				i = 14;
				s = "";
				j = 13;
				as1 = as;
				break;

			case 13:
				as1[i] = s1;
				i = 15;
				s = "";
				j = 14;
				as1 = as;
				break;

			case 14:
				as1[i] = s1;
				i = 16;
				s = "";
				j = 15;
				as1 = as;
				break;

			case 15:
				as1[i] = s1;
				i = 17;
				s = "";
				j = 16;
				as1 = as;
				break;

			case 16:
				as1[i] = s1;
				i = 18;
				s = "";
				j = 17;
				as1 = as;
				break;

			case 17:
				as1[i] = s1;
				i = 19;
				s = "";
				j = 18;
				as1 = as;
				break;

			case 18:
				as1[i] = s1;
				i = 20;
				s = "";
				j = 19;
				as1 = as;
				break;

			case 19:
				as1[i] = s1;
				i = 21;
				s = "";
				j = 20;
				as1 = as;
				break;

			case 20:
				as1[i] = s1;
				i = 22;
				s = "";
				j = 21;
				as1 = as;
				break;

			case 21:
				as1[i] = s1;
				i = 23;
				s = "";
				j = 22;
				as1 = as;
				break;

			case 22:
				as1[i] = s1;
				i = 24;
				s = "";
				j = 23;
				as1 = as;
				break;

			case 23:
				as1[i] = s1;
				i = 25;
				s = "";
				j = 24;
				as1 = as;
				break;

			case 24:
				as1[i] = s1;
				i = 26;
				s = "";
				j = 25;
				as1 = as;
				break;

			case 25:
				as1[i] = s1;
				i = 27;
				s = "";
				j = 26;
				as1 = as;
				break;

			case 26:
				as1[i] = s1;
				i = 28;
				s = "";
				j = 27;
				as1 = as;
				break;

			case 27:
				as1[i] = s1;
				i = 29;
				s = "";
				j = 28;
				as1 = as;
				break;

			case 28:
				as1[i] = s1;
				i = 30;
				s = "";
				j = 29;
				as1 = as;
				break;

			case 29:
				as1[i] = s1;
				i = 31;
				s = "";
				j = 30;
				as1 = as;
				break;

			case 30:
				as1[i] = s1;
				i = 32;
				s = "";
				j = 31;
				as1 = as;
				break;

			case 31:
				as1[i] = s1;
				i = 33;
				s = "";
				j = 32;
				as1 = as;
				break;

			case 32:
				as1[i] = s1;
				i = 34;
				s = "";
				j = 33;
				as1 = as;
				break;

			case 33:
				as1[i] = s1;
				i = 35;
				s = "";
				j = 34;
				as1 = as;
				break;

			case 34:
				as1[i] = s1;
				i = 36;
				s = "";
				j = 35;
				as1 = as;
				break;

			case 35:
				as1[i] = s1;
				i = 37;
				s = "";
				j = 36;
				as1 = as;
				break;

			case 36:
				as1[i] = s1;
				i = 38;
				s = "";
				j = 37;
				as1 = as;
				break;

			case 37:
				as1[i] = s1;
				i = 39;
				s = "";
				j = 38;
				as1 = as;
				break;

			case 38:
				as1[i] = s1;
				i = 40;
				s = "";
				j = 39;
				as1 = as;
				break;

			case 39:
				as1[i] = s1;
				i = 41;
				s = "";
				j = 40;
				as1 = as;
				break;

			case 40:
				as1[i] = s1;
				i = 42;
				s = "";
				j = 41;
				as1 = as;
				break;

			case 41:
				as1[i] = s1;
				i = 43;
				s = "";
				j = 42;
				as1 = as;
				break;

			case 42:
				as1[i] = s1;
				i = 44;
				s = "";
				j = 43;
				as1 = as;
				break;

			case 43:
				as1[i] = s1;
				i = 45;
				s = "";
				j = 44;
				as1 = as;
				break;

			case 44:
				as1[i] = s1;
				i = 46;
				s = "";
				j = 45;
				as1 = as;
				break;

			case 45:
				as1[i] = s1;
				i = 47;
				s = "";
				j = 46;
				as1 = as;
				break;

			case 46:
				as1[i] = s1;
				i = 48;
				s = "";
				j = 47;
				as1 = as;
				break;

			case 47:
				as1[i] = s1;
				i = 49;
				s = "";
				j = 48;
				as1 = as;
				break;

			case 48:
				as1[i] = s1;
				i = 50;
				s = "";
				j = 49;
				as1 = as;
				break;

			case 49:
				as1[i] = s1;
				i = 51;
				s = "";
				j = 50;
				as1 = as;
				break;

			case 50:
				as1[i] = s1;
				i = 52;
				s = "";
				j = 51;
				as1 = as;
				break;

			case 51:
				as1[i] = s1;
				i = 53;
				s = "";
				j = 52;
				as1 = as;
				break;

			case 52:
				as1[i] = s1;
				i = 54;
				s = "";
				j = 53;
				as1 = as;
				break;

			case 53:
				as1[i] = s1;
				i = 55;
				s = "";
				j = 54;
				as1 = as;
				break;

			case 54:
				as1[i] = s1;
				i = 56;
				s = "";
				j = 55;
				as1 = as;
				break;

			case 55:
				as1[i] = s1;
				i = 57;
				s = "";
				j = 56;
				as1 = as;
				break;

			case 56:
				as1[i] = s1;
				i = 58;
				s = "";
				j = 57;
				as1 = as;
				break;

			case 57:
				as1[i] = s1;
				i = 59;
				s = "";
				j = 58;
				as1 = as;
				break;

			case 58:
				as1[i] = s1;
				i = 60;
				s = "";
				j = 59;
				as1 = as;
				break;

			case 59:
				as1[i] = s1;
				i = 61;
				s = "";
				j = 60;
				as1 = as;
				break;

			case 60:
				as1[i] = s1;
				i = 62;
				s = "";
				j = 61;
				as1 = as;
				break;

			case 61:
				as1[i] = s1;
				i = 63;
				s = "";
				j = 62;
				as1 = as;
				break;

			case 62:
				as1[i] = s1;
				i = 64;
				s = "";
				j = 63;
				as1 = as;
				break;

			case 63:
				as1[i] = s1;
				i = 65;
				s = "";
				j = 64;
				as1 = as;
				break;

			case 64:
				as1[i] = s1;
				i = 66;
				s = "";
				j = 65;
				as1 = as;
				break;

			case 65:
				as1[i] = s1;
				i = 67;
				s = "";
				j = 66;
				as1 = as;
				break;

			case 66:
				as1[i] = s1;
				i = 68;
				s = "";
				j = 67;
				as1 = as;
				break;

			case 67:
				as1[i] = s1;
				i = 69;
				s = "";
				j = 68;
				as1 = as;
				break;

			case 68:
				as1[i] = s1;
				i = 70;
				s = "";
				j = 69;
				as1 = as;
				break;

			case 69:
				as1[i] = s1;
				i = 71;
				s = "";
				j = 70;
				as1 = as;
				break;

			case 70:
				as1[i] = s1;
				i = 72;
				s = "";
				j = 71;
				as1 = as;
				break;

			case 71:
				as1[i] = s1;
				i = 73;
				s = "";
				j = 72;
				as1 = as;
				break;

			case 72:
				as1[i] = s1;
				i = 74;
				s = "";
				j = 73;
				as1 = as;
				break;

			case 73:
				as1[i] = s1;
				i = 75;
				s = "";
				j = 74;
				as1 = as;
				break;

			case 74:
				as1[i] = s1;
				i = 76;
				s = "";
				j = 75;
				as1 = as;
				break;

			case 75:
				as1[i] = s1;
				i = 77;
				s = "";
				j = 76;
				as1 = as;
				break;

			case 76:
				as1[i] = s1;
				i = 78;
				s = "";
				j = 77;
				as1 = as;
				break;

			case 77:
				as1[i] = s1;
				i = 79;
				s = "";
				j = 78;
				as1 = as;
				break;

			case 78:
				as1[i] = s1;
				i = 80;
				s = "";
				j = 79;
				as1 = as;
				break;

			case 79:
				as1[i] = s1;
				i = 81;
				s = "";
				j = 80;
				as1 = as;
				break;

			case 80:
				as1[i] = s1;
				i = 82;
				s = "";
				j = 81;
				as1 = as;
				break;

			case 81:
				as1[i] = s1;
				i = 83;
				s = "";
				j = 82;
				as1 = as;
				break;

			case 82:
				as1[i] = s1;
				i = 84;
				s = "";
				j = 83;
				as1 = as;
				break;

			case 83:
				as1[i] = s1;
				i = 85;
				s = "";
				j = 84;
				as1 = as;
				break;

			case 84:
				as1[i] = s1;
				i = 86;
				s = "";
				j = 85;
				as1 = as;
				break;

			case 85:
				as1[i] = s1;
				i = 87;
				s = "";
				j = 86;
				as1 = as;
				break;

			case 86:
				as1[i] = s1;
				i = 88;
				s = "";
				j = 87;
				as1 = as;
				break;

			case 87:
				as1[i] = s1;
				i = 89;
				s = "";
				j = 88;
				as1 = as;
				break;

			case 88:
				as1[i] = s1;
				i = 90;
				s = "";
				j = 89;
				as1 = as;
				break;

			case 89:
				as1[i] = s1;
				i = 91;
				s = "";
				j = 90;
				as1 = as;
				break;

			case 90:
				as1[i] = s1;
				i = 92;
				s = "";
				j = 91;
				as1 = as;
				break;

			case 91:
				as1[i] = s1;
				i = 93;
				s = "";
				j = 92;
				as1 = as;
				break;

			case 92:
				as1[i] = s1;
				i = 94;
				s = "";
				j = 93;
				as1 = as;
				break;

			case 93:
				as1[i] = s1;
				i = 95;
				s = "";
				j = 94;
				as1 = as;
				break;

			case 94:
				as1[i] = s1;
				i = 96;
				s = "";
				j = 95;
				as1 = as;
				break;

			case 95:
				as1[i] = s1;
				i = 97;
				s = "";
				j = 96;
				as1 = as;
				break;

			case 96:
				as1[i] = s1;
				i = 98;
				s = "";
				j = 97;
				as1 = as;
				break;

			case 97:
				as1[i] = s1;
				i = 99;
				s = "";
				j = 98;
				as1 = as;
				break;

			case 98:
				as1[i] = s1;
				i = 100;
				s = "";
				j = 99;
				as1 = as;
				break;

			case 99:
				as1[i] = s1;
				break decoding;

			default:
				as1[i] = s1;
				i = 1;
				s = "";
				j = 0;
				as1 = as;
				break;
			}
		}
		strings = as1;
		codeTimeoutMillis = App.logLevel == 3 ? 20000 : 300000;
		attemptsLeft = 10;
		verifyState = 0;
		codeLength = 6;
		roamingStatus = 6;
		retryTimer = null;
		timeoutMillis = codeTimeoutMillis;
		retryDelayMillis = 0L;
		registeredSmsReceiver = null;
		registeredDataReceiver = null;
		destinationAddress = null;
		randomCode = "";
		randomSuffix = "";
		pendingCode = null;
		showEnterCode = false;
	}

	static long getWaitMillis(VerifySms s) {
		return s.waitMillis;
	}

	private void goToRegistration() {
		verifyState = 0;
		saveAttemptState();
		statusMessage = strings[27];
		handler.removeMessages(1);
		Intent intent;
		if (!fromMainScreen) {
			App.storeInt(this, 1);
			intent = new Intent(this, RegisterPhone.class);
			intent.putExtra(strings[26], true);
			if (App.debugFlag == 0) {
				startActivity(intent);
				finish();
				return;
			}
		}
		App.storeInt(this, 3);
		ChangeNumber.clearStoredNumber(this);
		intent = new Intent(this, ChangeNumber.class);
		startActivity(intent);
		finish();
	}

	private void registerSmsReceivers() {
		if (canRetry()) {
			registerReceiver(incomingSmsReceiver, new IntentFilter(strings[45]));
			registeredSmsReceiver = incomingSmsReceiver;
			IntentFilter filter = new IntentFilter(strings[43]);
			filter.addDataScheme(strings[44]);
			filter.addDataAuthority("", Short.toString(smsPort));
			registerReceiver(dataSmsReceiver, filter);
			registeredDataReceiver = dataSmsReceiver;
		}
	}

	static void callShowBannedScreen(VerifySms s) {
		s.showBannedScreen();
	}

	private long getSavedTimeout() {
		return getPreferences(0).getLong(strings[93], 0L);
	}

	static int getCodeLength() {
		return codeLength;
	}

	private void resetBackoff() {
		backoffAttempt = 0;
	}

	static int decrementAttemptsLeft() {
		return --attemptsLeft;
	}

	private void clearSavedCode() {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.remove(strings[89]);
		if (!e.commit())
			Log.w(strings[88]);
	}

	private void saveAttemptState() {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.putInt(strings[10], verifyState);
		if (!e.commit())
			Log.w(strings[11]);
	}

	private int nextBackoffDelay() {
		double pow = Math.pow(2D, backoffAttempt++);
		double range = (pow - 1.0D) * 4000D;
		int delay = (int) (Math.random() * range);
		return delay;
	}

	private void requestSmsCode() {
		Log.i(strings[46]);
		unregisterSmsReceivers();
		pendingCode = null;
		App.storeToken(App.instance, appendRandomDigits(pendingCode));
		TaskRunner.execute(new VerifyNumberTask(this), new String[0]);
	}

	private void registerPriorityReceiver() {
		if (registeredPriorityReceiver == null) {
			IntentFilter filter = new IntentFilter(strings[87]);
			filter.setPriority(Integer.MAX_VALUE);
			registerReceiver(priorityReceiver, filter);
			registeredPriorityReceiver = priorityReceiver;
		}
	}

	private void onNetworkChanged() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(strings[57]);
		NetworkInfo info = manager.getActiveNetworkInfo();
		Log.i(strings[56] + info);
		App.logNetworkInfo();
		int networkType;
		if (info == null)
			networkType = -1;
		else
			networkType = info.getType();
		if (networkType == lastNetworkType)
			return;
		Log.i(strings[61] + lastNetworkType + strings[58] + networkType);
		lastNetworkType = networkType;
		if (lastNetworkType == -1)
			return;
		if (!handler.hasMessages(1))
			return;
		Log.i(strings[59]);
		handler.removeMessages(1);
		resetBackoff();
		String code = getSavedCode();
		if (code != null) {
			Message msg = handler.obtainMessage(1, code);
			handler.sendMessage(msg);
			if (App.debugFlag == 0)
				return;
		}
		Log.e(strings[60]);
	}

	static String getRandomCode() {
		return randomCode;
	}

	static int setRoamingStatus(int r) {
		return roamingStatus = r;
	}

	static long getStartTime(VerifySms s) {
		return s.startTimeMillis;
	}

	static long setStartTime(VerifySms s, long l) {
		return s.startTimeMillis = l;
	}

	private String parseIntentCode(Intent intent) {
		if (strings[91].equals(intent.getScheme())) {
			Uri uri = intent.getData();
			if (uri != null && "".equals(uri.getHost())) {
				String code = uri.getQueryParameter("");
				Log.i(strings[90]);
				return code;
			}
		}
		return null;
	}

	static String setStatusMessage(VerifySms s, String s1) {
		return s.statusMessage = s1;
	}

	private void unregisterSmsReceivers() {
		if (registeredSmsReceiver != null) {
			unregisterReceiver(registeredSmsReceiver);
			registeredSmsReceiver = null;
		}
		if (registeredDataReceiver != null) {
			unregisterReceiver(registeredDataReceiver);
			registeredDataReceiver = null;
		}
	}

	private void startBlockedTimer(long millis) {
		if (blockedTimer != null) {
			blockedTimer.cancel();
			blockedTimer = null;
		}
		codeInput.setEnabled(false);
		final View codeInputBlocked = findViewById(R.id.code_input_blocked);
		codeInputBlocked.setVisibility(0);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar_code_input_blocked);
		progressBar.setVisibility(0);
		blockedTimer = (new SmsVerifyTimer(this, millis, 1000L, progressBar, millis, codeInputBlocked)).start();
	}

	private void sendSmsCode(SmsManager smsManager, String message) {
		tryCountText.setText(getString(R.string.verify_sms_try, Integer.valueOf(1), Integer.valueOf(2)) + " ");
		verifyState = 1;
		startCountdownNow();
		Intent intent = new Intent(strings[23]);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
		try {
			smsManager.sendDataMessage(destinationAddress, null, smsPort, message.getBytes(), pendingIntent, null);
			Log.i(strings[24] + System.currentTimeMillis());
		} catch (Exception e) {
			Log.i(strings[22]);
			showToast(strings[25]);
			retryWithSms();
		}
	}

	static void applyRetryCount(VerifySms s, int i) {
		s.saveRetryCount(i);
	}

	static void applyCompletion(VerifySms s, boolean flag) {
		s.completeVerification(flag);
	}

	private void saveCredentials(String code) {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.putString(strings[100], code);
		e.putString(strings[99], countryCode);
		e.putString(strings[97], phoneNumber2);
		if (!e.commit())
			Log.w(strings[98]);
	}

	static long setTimeoutMillis(long l) {
		return timeoutMillis = l;
	}

	static long getLastRequestTime(VerifySms s) {
		return s.lastRequestTime;
	}

	private String getSavedCode() {
		SharedPreferences prefs = getPreferences(0);
		String savedCountryCode = prefs.getString(strings[85], null);
		String savedPhoneNumber = prefs.getString(strings[84], null);
		if (!countryCode.equals(savedCountryCode) || !phoneNumber2.equals(savedPhoneNumber))
			return null;
		else {
			String s3 = prefs.getString(strings[83], null);
			return s3;
		}
	}

	static void applyBlockedTimer(VerifySms s, long l) {
		s.startBlockedTimer(l);
	}

	static boolean callIsValidCode(VerifySms s, String s1) {
		return s.isValidCode(s1);
	}

	static boolean setBanned(VerifySms s, boolean flag) {
		return s.banned = flag;
	}

	private boolean isValidCode(String code) {
		boolean b = App.debugFlag != 0;
		if (code != null && code.length() == codeLength) {
			int i = 0;
			while (i < code.length()) {
				if (!Character.isDigit(code.charAt(i)))
					return false;
				i++;
				if (b)
					break;
			}
			return true;
		}
		return false;
	}

	static boolean setVoiceFlag(boolean flag) {
		return showEnterCode = flag;
	}

	static long getBannedUntilMillis(VerifySms s) {
		return s.bannedUntilMillis;
	}

	static long setBannedUntilMillis(VerifySms s, long l) {
		return s.bannedUntilMillis = l;
	}

	static String setPhoneNumber(VerifySms s, String s1) {
		return s.phoneNumber2 = s1;
	}

	private void retryWithSms() {
		cancelRetryTimer();
		lastRequestTime = codeTimeoutMillis;
		tryCountText.setText(getString(R.string.verify_sms_try, Integer.valueOf(2), Integer.valueOf(2)) + " ");
		requestSmsCode();
	}

	private void startCallTimer(long callMillis) {
		if (callCountDownTimer != null) {
			callCountDownTimer.cancel();
			callCountDownTimer = null;
		}
		callButton.setEnabled(false);
		callCountDownTimer = (new VoiceCallCountdown(this, callMillis, 1000L)).start();
	}

	private void handleVerificationCode(String code) {
		boolean debug = App.debugFlag != 0;
		switch (verifyState) {
			case 1:
				break;
			case 2:
			case 5:
				Log.i(strings[55] + verifyState);
				saveCode(code);
				TaskRunner.execute(new VerifySmsTask(this), new String[] {
					code, strings[50]
				});
				if (!debug)
					return;
			case 3:
			case 10:
			case 11:
			case 13:
				View codeInputBlocked = findViewById(R.id.code_input_blocked);
				if (codeInputBlocked.getVisibility() != 0) {
					Log.i(strings[52] + verifyState);
					codeInput.setText(code);
					if (!debug)
						return;
				}
				Log.i(strings[51]);
				saveCredentials(code);
				if (!debug)
					return;
				break;
			default:
				return;
		}
		Log.i(strings[53] + verifyState);
		saveCode(code);
		TaskRunner.execute(new VerifySmsTask(this), new String[] {
			code, strings[54]
		});
	}

	private void completeVerification(boolean fromSettings) {
		boolean debug = App.debugFlag != 0;
		App.saveAuthPair(this, countryCode, phoneNumber2);
		verifyState = 0;
		saveAttemptState();
		if (fromMainScreen) {
			Log.i(strings[62]);
			App.Me localCurrentUser = App.loadMe(this);
			localCurrentUser.jabber_id = App.getSavedToken(App.instance);
			boolean bool = localCurrentUser.jabber_id != null;
			Log.checkCondition(bool);
			if (!App.isMe(localCurrentUser)) {
				finish();
				return;
			}
			App.currentUser = localCurrentUser;
			boolean receiverRegistered = App.messageSender.isReady();
			if (!receiverRegistered) {
				if (App.messageSender.needsRegistration()) {
					Log.i(strings[63]);
					App.messageSender.startRegistration();
				}
			}
			App.bindMessageService(this.getApplication());
			App.loadKeys();
			MessageService.startMessaging(App.instance);
			if (!receiverRegistered)
				App.checkMessagingState();
			App.storeInt(this, 3);
			ChangeNumber.resetAfterChange(this);
			if (debug)
				App.instance.delayedRegistrationReceiver.start(App.instance);
		} else {
			App.instance.delayedRegistrationReceiver.start(App.instance);
		}
		handler.removeMessages(1);
		clearSavedState();
		navigate:
		{
			if (fromSettings && paused) {
				notifyVerified();
				if (!debug)
					break navigate;
			}
			if (fromMainScreen) {
				App.logConnected();
				UpdatedAnyAppReceiver.refreshRegistration();
				Intent intent = new Intent(this, Main.class);
				startActivity(intent);
				if (!debug)
					break navigate;
			}
			App.storeInt(this, 2);
			startActivity(new Intent(this, RegisterName.class));
		}
		finish();
	}

	static long setRetryDelay(long l) {
		return retryDelayMillis = l;
	}

	static void callSaveAttemptState(VerifySms s) {
		s.saveAttemptState();
	}

	static void callStartCallTimer(VerifySms s, long l) {
		s.startCallTimer(l);
	}

	static void applySaveCode(VerifySms s, String s1) {
		s.saveCode(s1);
	}

	static long setWaitMillis(VerifySms s, long l) {
		return s.waitMillis = l;
	}

	private void startCountdown(long timestamp) {
		long millis = timestamp == 0L ? 0L : System.currentTimeMillis() - timestamp;

		long countDownInterval = timeoutMillis - millis;

		if (retryTimer != null) {
			countDownInterval = retryDelayMillis;
			retryTimer.cancel();
			retryTimer = null;
		}

		retryTimer = new VerifyCountdownTimer(this, countDownInterval, 1000L).start();
		if (timestamp == 0L)
			saveLastRequestTime(System.currentTimeMillis());
	}

	static void openSupportEmailFor(VerifySms s) {
		s.openSupportEmail();
	}

	static String getSavedCodeFor(VerifySms s) {
		return s.getSavedCode();
	}

	private void saveLastRequestTime(long l) {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.putLong(strings[2], System.currentTimeMillis());
		if (!e.commit())
			Log.w(strings[3]);
	}

	private void clearRequestTime() {
		saveLastRequestTime(0L);
	}

	static void callRetryWithSms(VerifySms s) {
		s.retryWithSms();
	}

	static long getTimeoutMillis() {
		return timeoutMillis;
	}

	private void saveRetryCount(int i) {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.putInt(strings[94], i);
		if (!e.commit())
			Log.w(strings[95]);
	}

	static void callResetState(VerifySms s) {
		s.onVoiceFallbackRequested();
	}

	private void saveCode(String code) {
		saveCredentials(code);
		resetBackoff();
	}

	static int setCodeLength(int i) {
		return codeLength = i;
	}

	static int callNextBackoffDelay(VerifySms s) {
		return s.nextBackoffDelay();
	}

	static String getDestinationAddress() {
		return destinationAddress;
	}

	static int setVerifyState(int i) {
		return verifyState = i;
	}

	private void clearSavedState() {
		SharedPreferences.Editor e = getPreferences(0).edit();
		e.remove(strings[12]);
		e.remove(strings[15]);
		e.remove(strings[13]);
		if (!e.commit())
			Log.w(strings[14]);
	}

	static void callClearSavedCode(VerifySms s) {
		s.clearSavedCode();
	}

	static ProgressBar getProgressBar(VerifySms s) {
		return s.progressBar3;
	}

	private void onVoiceFallbackRequested() {
		cancelRetryTimer();
		verifyState = 13;
		saveAttemptState();
		clearRequestTime();
		if ("".equals(phoneNumber))
			showToast(strings[86]);
		showVoiceFallbackUi();
	}

	static int getAttemptsLeft() {
		return attemptsLeft;
	}

	static void callClearState(VerifySms s) {
		s.clearSavedState();
	}

	static String getCountryCode(VerifySms s) {
		return s.countryCode;
	}

	private void cancelRetryTimer() {
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
		}
	}

	private void showVoiceFallbackUi() {
		String formattedNumber = formatInternational(countryCode, phoneNumber2);
		String desc1 = getString(R.string.verify_voice_description_top);
		String desc2 = getString(R.string.verify_voice_description_bottom, new Object[] {
			getString(R.string.verify_voice_call_button), Integer.valueOf(codeLength)
		});
		((TextView) findViewById(R.id.description_2_top)).setText(desc1);
		((TextView) findViewById(R.id.verify_sms_phone_number_2)).setText(formattedNumber);
		((TextView) findViewById(R.id.description_2_bottom)).setText(desc2);
		callButton.setVisibility(View.VISIBLE);
		findViewById(R.id.sms_pane_failed_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.verify_sms_voice_header).setVisibility(View.VISIBLE);
		findViewById(R.id.verify_sms_pane_trying_layout).setVisibility(View.GONE);
		findViewById(R.id.verify_sms_voice_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.sms_pane_call_layout).setVisibility(View.VISIBLE);
		updateCallButton();
	}

	static void callShowVoiceFallback(VerifySms s) {
		s.showVoiceFallbackUi();
	}

	static int getVerifyState() {
		return verifyState;
	}

	static void callResetBackoff(VerifySms s) {
		s.resetBackoff();
	}

	static VerifySmsHandler getHandler(VerifySms s) {
		return s.handler;
	}

	private void showBannedScreen() {
		fullPhoneNumber = (new StringBuilder()).append(countryCode).append(phoneNumber2).toString();
		String banInfo = ViewInflater.formatNumber(formatInternational(countryCode, phoneNumber2));
		String banTop = getString(R.string.register_user_is_banned_top);
		String banBottom = getString(R.string.register_user_is_banned_bottom);
		((TextView) findViewById(R.id.description_2_top)).setText(banTop);
		((TextView) findViewById(R.id.verify_sms_phone_number_2)).setText(banInfo);
		((TextView) findViewById(R.id.description_2_bottom)).setText(banBottom);
		callButton.setVisibility(View.GONE);
		findViewById(R.id.sms_pane_failed_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.verify_sms_pane_trying_layout).setVisibility(View.GONE);
		findViewById(R.id.verify_sms_voice_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.verify_sms_voice_header).setVisibility(View.GONE);
		findViewById(R.id.sms_pane_call_layout).setVisibility(View.GONE);
		showDialog(37);
	}

	private void startVerificationFlow() {
		boolean debug = App.debugFlag != 0;
		InputMethodManager inputManager = (InputMethodManager) getSystemService(strings[9]);
		inputManager.toggleSoftInput(0, 0);
		String code = IntegrityGuard.isBlueStacks() || IntegrityGuard.isGenymotion() ? randomSuffix : randomCode;
		String verificationCode = (new StringBuilder()).append(strings[8]).append(code).append(strings[4]).toString();
		SmsManager smsManager = SmsManager.getDefault();
		destinationAddress = composeNumber(countryCode, phoneNumber2);
		Log.i(strings[6] + destinationAddress);
		switch (verifyState) {
			case 0:
				startTimeMillis = 0L;
				lastRequestTime = 0L;
				if (canRetry() && pendingCode != null) {
					waitMillis = codeTimeoutMillis * 2;
					sendSmsCode(smsManager, verificationCode);
					if (!debug)
						return;
				}
				if (hasCellularNetwork()) {
					tryCountText.setText("");
					waitMillis = codeTimeoutMillis;
					requestSmsCode();
					if (!debug)
						return;
				}
				Log.e(strings[5]);
				goToRegistration();
				if (!debug)
					return;
			case 5:
				tryCountText.setText("");
				waitMillis = codeTimeoutMillis;
				requestSmsCode();
				if (!debug)
					return;
			default:
				Log.e(strings[7] + verifyState);
		}
	}

	static void callStartVerificationFlow(VerifySms s) {
		s.startCountdownNow();
	}

	private void unregisterAllReceivers() {
		if (registeredSmsReceiver != null) {
			unregisterReceiver(registeredSmsReceiver);
			registeredSmsReceiver = null;
		}
		unregisterPriorityReceiver();
		if (registeredDataReceiver != null) {
			unregisterReceiver(registeredDataReceiver);
			registeredDataReceiver = null;
		}
	}

	static void callRegisterPriorityReceiver(VerifySms s) {
		s.registerPriorityReceiver();
	}

	private void updateCallButton() {
		boolean debug = App.debugFlag != 0;
		switch (verifyState) {
			case 10:
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.VISIBLE);
				callButton.setText(getString(R.string.verify_voice_call_button));
				statusMessage = strings[47];
				return;
			case 13:
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.VISIBLE);
				callButton.setText(getString(R.string.verify_voice_call_button));
				if (!debug)
					return;
			case 3:
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.GONE);
				callButton.setText(getString(R.string.verify_voice_call_button));
				if (!debug)
					return;
			case 11:
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.VISIBLE);
				callButton.setText(getString(R.string.retry));
				statusMessage = strings[49];
				if (!debug)
					return;
			case 12:
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.GONE);
				callButton.setVisibility(View.GONE);
				if (!debug)
					return;
			default:
				Log.e(strings[48] + verifyState);
				findViewById(R.id.sms_pane_call_layout).setVisibility(View.VISIBLE);
				callButton.setText(getString(R.string.verify_voice_call_button));
				statusMessage = strings[47];
		}
	}

	static void callUpdateCallButton(VerifySms v) {
		v.updateCallButton();
	}

	static String getPhoneNumber(VerifySms s) {
		return s.phoneNumber2;
	}

	private void openSupportEmail() {
		String uri = LocaleHelper.getLanguage2();
		String uri2 = LocaleHelper.getCountry2();
		String s2 = strings[18];
		Uri supportUri = Uri.parse((new StringBuilder(strings[16])).append('?').append(strings[21]).append(s2).append('&').append(strings[19]).append(uri2).append('&').append(strings[20]).append(uri).toString());
		Intent intent = new Intent(strings[17], supportUri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			App.showToast(this, R.string.activity_not_found, 0);
		}
	}

	private void unregisterPriorityReceiver() {
		if (registeredPriorityReceiver != null) {
			unregisterReceiver(registeredPriorityReceiver);
			registeredPriorityReceiver = null;
		}
	}

	static void callUnregisterPriorityReceiver(VerifySms v) {
		v.unregisterPriorityReceiver();
	}

	static Button getCallButton(VerifySms s) {
		return s.callButton;
	}

	private void showSmsPane() {
		String formattedNumber = formatInternational(countryCode, phoneNumber2);
		((TextView) findViewById(R.id.verify_sms_phone_number)).setText(formattedNumber);
		callButton.setVisibility(View.GONE);
		findViewById(R.id.sms_pane_failed_layout).setVisibility(View.GONE);
		findViewById(R.id.verify_sms_voice_layout).setVisibility(View.GONE);
		findViewById(R.id.verify_sms_pane_trying_layout).setVisibility(View.VISIBLE);
	}

	private void startCountdownNow() {
		this.startCountdown(0L);
	}

	static void callGoToRegistration(VerifySms s) {
		s.goToRegistration();
	}

	static TextView getCountdownText(VerifySms s) {
		return s.countdownText;
	}

	private void sendSupportMessage() {
		if (fullPhoneNumber != null) {
			super.handleNumberError(strings[92] + fullPhoneNumber);
			if (App.debugFlag == 0)
				return;
		}
		super.handleNumberError(statusMessage);
	}

	private int getSavedRetryInterval() {
		return getPreferences(0).getInt(strings[0], -1);
	}

	static EditText getCodeInput(VerifySms s) {
		return s.codeInput;
	}

	private void chooseSmsPort() {
		String opName = App.telephonyManager.getNetworkOperator();
		if (strings[1].equals(opName)) {
			smsPort = 0;
			if (App.debugFlag == 0)
				return;
		}
		Random r = new Random();
		smsPort = (short) (r.nextInt(100) + 16000);
	}

	static void callCancelRetryTimer(VerifySms v) {
		v.cancelRetryTimer();
	}

	@Override
	protected void onServiceStateChanged(ServiceState state) {
		flagged = state.getRoaming();
		View roamingWarning = findViewById(R.id.roaming_warning);
		roamingWarning.setVisibility(flagged ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean debug = App.debugFlag != 0;
		Log.i(strings[79]);

		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		setContentView(R.layout.verify_sms);

		Intent intent = getIntent();
		if (strings[73].equals(intent.getScheme())) {
			if (App.getSavedVersion(this) == 1) {
				Intent nextIntent = new Intent(this, RegisterPhone.class);
				nextIntent.putExtra(strings[77], true);
				startActivity(nextIntent);
				finish();
				return;
			}
			pendingSmsCode = parseIntentCode(intent);
			Log.i(strings[66]);
			if (debug)
				pendingSmsCode = null;
		} else {
			pendingSmsCode = null;
		}

		int code = App.getSavedVersion(this);

		if (code == 4) {
			fullPhoneNumber = null;
			chooseSmsPort();
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (getIntent().getBooleanExtra(strings[69], flagged) || flagged) {
					Log.i(strings[78]);
					findViewById(R.id.roaming_warning).setVisibility(View.VISIBLE);
				}
				if (getIntent().getBooleanExtra(strings[67], false))
					fromMainScreen = true;
				if (getIntent().getBooleanExtra(strings[80], false)) {
					Log.i(strings[74]);
					verifyState = 5;
					saveAttemptState();
					setIntent(new Intent(this, VerifySms.class));
				}
			}

			SharedPreferences prefs = getSharedPreferences(strings[72], 0);
			countryCode = prefs.getString(strings[75], null);
			phoneNumber2 = prefs.getString(strings[71], null);

			if (countryCode == null || phoneNumber2 == null) {
				Log.w(strings[65]);
				goToRegistration();
				return;
			}
			if (canRetry() && randomCode.length() == 0) {
				String RANDOMCHARACTERS = strings[64];
				int charLen = RANDOMCHARACTERS.length();
				Random random = new SecureRandom();
				for (int i = 0; i < 32; ++i) {
					randomCode += RANDOMCHARACTERS.charAt(random.nextInt(charLen));
					randomSuffix += RANDOMCHARACTERS.charAt(random.nextInt(charLen));
					if (debug)
						break;
				}
			}
			App.telephonyManager.listen(phoneStateListener, 1535);
			progressBar3 = (ProgressBar) findViewById(R.id.progress_bar);
			tryCountText = (TextView) findViewById(R.id.try_count);
			countdownText = (TextView) findViewById(R.id.countdown_time);
			codeInput = (EditText) findViewById(R.id.verify_sms_code_input);
			codeInput.addTextChangedListener(new VerifyCodeWatcher(this));
			codeInput.setText("");
			callButton = (Button) findViewById(R.id.call_btn);
			callButton.setOnClickListener(new VoiceCallClickListener(this));
			editButtonOne = findViewById(R.id.edit_btn_1);
			editButtonTwo = findViewById(R.id.edit_btn_2);

			VerifySmsClickListener4 clicklistener = new VerifySmsClickListener4(this);
			editButtonOne.setOnClickListener(clicklistener);
			editButtonTwo.setOnClickListener(clicklistener);
			((ImageView) findViewById(R.id.verify_sms_phone)).setImageDrawable(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.register_phone)));
			showSmsPane();
			registerSmsReceivers();
			onNetworkChanged();

			String code2 = getSavedCode();
			if (code2 != null) {
				Log.i(strings[76]);
				TaskRunner.execute(new VerifySmsTask(this), new String[] {
					code2, strings[70]
				});
			}
			return;
		}
		Log.e(strings[68] + code);
		startActivity(new Intent(this, Main.class));
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 32:
			final EditText codeInput2 = new EditText(this);
			InputFilter filters[] = {
				new InputFilter.LengthFilter(codeLength)
			};
			codeInput2.setInputType(2);
			codeInput2.setFilters(filters);
			codeInput2.setGravity(17);
			return (new AlertDialog.Builder(this)).setTitle(R.string.register_voice_input_title).setMessage(getString(R.string.register_voice_input_message, Integer.valueOf(codeLength))).setView(codeInput2).setPositiveButton(R.string.ok, new VerifySmsClickListener5(this, codeInput2)).setNegativeButton(R.string.cancel, new VerifySmsDialogListener6(this)).create();

		case 33:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_voice_input_error_length_error, Integer.valueOf(codeLength))).setPositiveButton(R.string.ok, new VerifyDialogDismissListener(this)).create();

		case 34:
			return (new AlertDialog.Builder(this)).setMessage(R.string.register_verify_again).setPositiveButton(R.string.ok, new VerifySmsDialogListener4(this)).create();

		case 35:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_voice_request_error_maximum_with_time, DateFormatter.getDurationText(this, bannedUntilMillis))).setPositiveButton(R.string.register_learn_more, new VerifySmsDialogListener7(this, id)).setNegativeButton(R.string.cancel, new VerifySmsDialogListener5(this, id)).create();

		case 36:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_voice_input_error_maximum_with_time, DateFormatter.getDurationText(this, bannedUntilMillis))).setPositiveButton(R.string.register_learn_more, new VerifySmsDialogClickListener(this, id)).setNegativeButton(R.string.cancel, new VerifyDialogClickListener(this, id)).create();

		case 37:
			String s10 = ViewInflater.formatNumber(formatInternational(countryCode, phoneNumber2));
			String s12 = getString(R.string.register_user_is_banned_top) + "\n" + s10 + "\n" + getString(R.string.register_user_is_banned_bottom);
			return (new AlertDialog.Builder(this)).setMessage(s12).setCancelable(false).setPositiveButton(R.string.ok, new VerifySmsClickListener(this)).setNeutralButton(R.string.describe_problem_contact_support, new VerifySmsClickListener3(this, s10)).create();

		case 28:
			return (new AlertDialog.Builder(this)).setMessage(R.string.register_unrecoverable_error).setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener(this, id)).setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, id)).create();

		case 26:
			return (new AlertDialog.Builder(this)).setMessage(R.string.register_unrecoverable_error).setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener(this, id)).setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, id)).create();

		case 27:
			return (new AlertDialog.Builder(this)).setMessage(R.string.register_unrecoverable_error).setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener(this, id)).setNegativeButton(R.string.cancel, new DismissDialogClickListener(this, id)).create();

		case 23:
			verifyState = 0;
			saveAttemptState();
			App.storeInt(this, 1);
			return AppDialogs.softwareTooOldDialog(this);

		case 24:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.register_voice_verifying));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			return progressDialog;

		case 29:
		case 30:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_server_voice_too_many_tries)).setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener3(this, id)).setNegativeButton(R.string.cancel, new VerifySmsDialogListener2(this, id)).create();

		case 31:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_voice_input_error_maximum)).setPositiveButton(R.string.register_contact_support, new VerifySmsDialogListener3(this, id)).setNegativeButton(R.string.cancel, new VerifySmsDialogListener2(this, id)).create();

		case 25:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.register_voice_request_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			return progressDialog;

		case 21:
			return (new AlertDialog.Builder(this)).setMessage(getString(R.string.register_check_connectivity, getString(R.string.connectivity_self_help_instructions))).setPositiveButton(R.string.ok, new RetryVerifyListener(this)).create();

		case 7:
			return (new AlertDialog.Builder(this)).setTitle(R.string.alert).setMessage(R.string.register_sms_radio_off).setPositiveButton(R.string.ok, new VerifySmsDismissListener(this)).create();

		case 4:
			return (new AlertDialog.Builder(this)).setTitle(R.string.alert).setMessage(R.string.register_sms_mexico).setPositiveButton(R.string.ok, new FieldStatsKey(this)).create();

		case 9:
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.register_connecting));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			return progressDialog;

		case 500:
			Dialog dialog = super.onCreateDialog(id);
			if (dialog != null && banned) {
				dialog.setCancelable(false);
				dialog.setOnDismissListener(new VerifySmsDismissListener2(this));
			}
			return dialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.register_contact_support).setIcon(R.drawable.ic_menu_help);
		if (App.logLevel == 3)
			menu.add(0, 2, 0, strings[82]);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Log.i(strings[96]);
		App.telephonyManager.listen(phoneStateListener, 0);
		destroyed = true;
		unregisterAllReceivers();
		if (retryTimer != null) {
			retryTimer.cancel();
			retryTimer = null;
		}
		if (blockedTimer != null) {
			blockedTimer.cancel();
			blockedTimer = null;
		}
		if (callCountDownTimer != null) {
			callCountDownTimer.cancel();
			callCountDownTimer = null;
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(NetworkState event) {
		onNetworkChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (App.releaseChannel == 3 && keyCode == 84) {
			TruncationHelper.processRootView(this, false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		boolean debug = App.debugFlag != 0;
		Log.i(strings[31]);
		super.onNewIntent(intent);
		String bluh = parseIntentCode(intent);
		if (bluh == null) {
			int error = intent.getIntExtra(strings[29], 0);
			switch (error) {
			case 7:
				showDialog(7);
				if (!debug)
					return;
			case 4:
				showDialog(4);
				if (!debug)
					return;
			case 21:
				showDialog(21);
				if (!debug)
					return;
			case 23:
				showDialog(23);
				if (!debug)
					return;
			default:
				Log.i(strings[28] + error);
			}
			return;
		}
		if (verifyReady) {
			handleVerificationCode(bluh);
			if (!debug)
				return;
		}
		Log.i(strings[30]);
		pendingSmsCode = bluh;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		case 0:
			sendSupportMessage();
			break;

		default:
			return super.onOptionsItemSelected(item);

		case 2:
			App.onDebugMenuSelected(this);
			finish();
			break;

		case 1:
			showDialog(32);
			break;
		}

		return b;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(strings[40] + verifyState);
		SharedPreferences.Editor editor = getPreferences(0).edit();
		editor.putInt(strings[42], verifyState);
		if (!editor.commit())
			Log.w(strings[41]);
		App.storeToken(App.instance, appendRandomDigits(pendingCode));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (!showEnterCode)
			return true;
		if (menu.findItem(1) != null)
			return true;
		menu.add(0, 1, 0, R.string.verify_voice_enter_code).setIcon(R.drawable.input_code);
		return true;
	}

	@Override
	public void onResume() {
		boolean debug = App.debugFlag != 0;
		super.onResume();
		SharedPreferences localSharedPreferences = getPreferences(0);
		verifyState = localSharedPreferences.getInt(strings[34], 0);
		pendingCode = xor(App.loadStoredToken(App.instance));
		roamingStatus = App.getSavedMode(this);
		codeLength = App.getSavedLimit(this);
		if (countryCode == null || phoneNumber2 == null) {
			Log.w(strings[35]);
			goToRegistration();
			return;
		}
		App.storeInt(this, 4);
		if (!hasCellularNetwork() && verifyState == 0) {
			Log.i(strings[36]);
			verifyState = 3;
			saveAttemptState();
		}
		Log.i(strings[38] + verifyState);

		// Each state runs its own step; with the debug flag set, the following steps run as well.
		switch (verifyState) {
		case 1:
			if (retryTimer != null)
				break;
			verifyState = 5;
			saveAttemptState();
		case 0:
		case 5:
			showSmsPane();
			startVerificationFlow();
			if (!debug)
				break;
		case 3:
		case 10:
		case 11:
		case 13:
			showVoiceFallbackUi();
			if (!debug)
				break;
		case 2:
			if (retryTimer != null)
				break;
			long l1 = getSavedTimeout();
			long l2 = System.currentTimeMillis();
			int i = getSavedRetryInterval();
			if (i > 0) {
				timeoutMillis = Math.min(codeTimeoutMillis, i * 1000L);
				if (debug)
					timeoutMillis = codeTimeoutMillis;
			} else {
				timeoutMillis = codeTimeoutMillis;
			}
			waitMillis = timeoutMillis;
			if (timeoutMillis - (l2 - l1) >= 3000L) {
				Log.i(strings[33]);
				tryCountText.setText("");
				startCountdown(l1);
				if (debug) {
					Log.i(strings[32]);
					onVoiceFallbackRequested();
				}
			} else {
				Log.i(strings[32]);
				onVoiceFallbackRequested();
			}
			if (!debug)
				break;
		case 7:
			showDialog(7);
			if (!debug)
				break;
		case 6:
			showDialog(4);
			if (!debug)
				break;
		case 4:
			showDialog(21);
			if (!debug)
				break;
		case 8:
			showDialog(23);
			if (!debug)
				break;
		case 12:
			showBannedScreen();
			if (!debug)
				break;
		default:
			Log.w(strings[39]);
			break;
		}
		NotificationManagerCompat.from(this).cancel(1);
		if (pendingSmsCode != null) {
			Log.i(strings[37]);
			handleVerificationCode(pendingSmsCode);
			pendingSmsCode = null;
		}
		verifyReady = true;
	}
}
