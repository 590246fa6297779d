/*
 * Activity built from the wifi_alert layout that offers to close, to turn wifi off, or to forget
 * the current wifi network, plus static helpers for a connectivity probe. isInternetReachable
 * probes a fixed URL on wifi only. onCreate reads the current WifiInfo and names the network
 * through getSsid in the button and message texts. Each resume posts message 1 to
 * DeviceCompat.mainHandler three seconds ahead, and onPause removes it. The static strings table
 * and cache map are filled once in the class initializer; clearSavedState empties the cache and
 * deletes the file named by the first entry.
 */
package com.quanotor.messaging;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.BillingKeys;
import com.quanotor.DeviceCompat;
import com.quanotor.R;
import com.quanotor.ViewInflater;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jo.yousef.whatsapp.yo;

public class CaptivePortalActivity extends Activity {
	private static final String[] strings;
	/**
	 * Created at the end of the static initializer; clearSavedState clears it while holding the
	 * class lock.
	 */
	private static java.util.HashMap cache;

	static {
		String[] stringArray = new String[5];
		String string = "";
		int state = -1;
		String[] output = stringArray;
		int index = 0;
		// Unmask the string table, one entry per pass
		decode: while (true) {
			char[] chars = string.toCharArray();
			int length = chars.length;
			for (int i = 0; length > i; i++) {
				char c = chars[i];
				int key;
				// The XOR key cycles through five values by position, so character 7 uses the case
				// 2 key because 7 % 5 is 2.
				switch (i % 5) {
				case 0:
					key = 99;
					break;
				case 1:
					key = 70;
					break;
				case 2:
					key = 108;
					break;
				case 3:
					key = 40;
					break;
				default:
					key = 45;
					break;
				}

				chars[i] = (char) (c ^ key);
			}

			String outputChars = new String(chars).intern();
			String s1 = yo.ApplyYou(outputChars);
			// state starts at -1, so the default branch fills index 0 first; each later state
			// fills the next index, and state 3 stores index 4, publishes the array and creates
			// cache before leaving the loop.
			switch (state) {
			case 0:
				stringArray[index] = s1;
				index = 2;
				string = "";
				stringArray = output;
				state = 1;
				break;
			case 1:
				stringArray[index] = s1;
				index = 3;
				string = "";
				stringArray = output;
				state = 2;
				break;
			case 2:
				stringArray[index] = s1;
				index = 4;
				string = "";
				stringArray = output;
				state = 3;
				break;
			case 3:
				stringArray[index] = s1;
				strings = output;
				cache = new java.util.HashMap();
				break decode;
			default:
				stringArray[index] = s1;
				index = 1;
				string = "";
				stringArray = output;
				state = 0;
			}

		}
	}

	public static String getSsid(WifiInfo ssid) {
		String dequoted = null;
		if (ssid != null) {
			String rawSsid = ssid.getSSID();
			dequoted = rawSsid;
			if (rawSsid != null) {
				dequoted = rawSsid;
				// Trimming is only considered at length 2 or more, so substring(1, length - 1)
				// never gets a negative end; a 6-character SSID yields the 4 characters between
				// its first and last.
				if (rawSsid.length() >= 2) {
					if ((rawSsid.startsWith("") || rawSsid.startsWith(""))
							&& (rawSsid.endsWith("") || rawSsid.endsWith(""))) {
						return rawSsid.substring(1, rawSsid.length() - 1);
					}
				}
			}
		}
		// Null info or a null SSID gives null; an SSID that is not trimmed comes back unchanged.
		return dequoted;
	}

	public static synchronized void clearSavedState(Context context) {
		cache.clear();
		// deleteFile removes a file from the app's private files directory and returns false when
		// it is absent; that result is ignored here.
		context.deleteFile(strings[0]);
	}

	// Only checks wifi; returns true when the check URL does not answer with 204, i.e. the request is intercepted
	public static boolean isInternetReachable(NetworkInfo info) {
		// 1 is ConnectivityManager.TYPE_WIFI; any other network type returns false without sending
		// a request.
		if (info.getType() != 1) {
			return false;
		}

		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(BillingKeys.connectivityCheckUrl).openConnection();
			// Redirects are not followed, so a redirecting network reaches the response-code check
			// with its 3xx code.
			connection.setInstanceFollowRedirects(false);
			// Connect and read may each take up to 10 seconds on the calling thread, and Android
			// rejects network access on the main thread, so callers must run this in the
			// background.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setUseCaches(false);
			// getInputStream sends the request and throws for codes of 400 and above; the
			// IOException branch turns that, a timeout or an unreachable host into false.
			connection.getInputStream();
			if (connection.getResponseCode() == 204) {
				return false;
			}

			App.logToUi(strings[1]);
			Log.i(strings[2] + info);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs on every path, including the early returns, so the connection is always
			// released.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Feature 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView
		// below.
		requestWindowFeature(1);
		// setFinishOnTouchOutside exists from API 11; with false, a touch outside the window does
		// not close it.
		if (Build.VERSION.SDK_INT >= 11) {
			setFinishOnTouchOutside(false);
		}

		WifiInfo currentNetwork = ((WifiManager) getSystemService(strings[4])).getConnectionInfo();
		// -1 stands for no connection info and is still passed to ForgetNetworkListener.
		int currentNetworkId = currentNetwork != null ? currentNetwork.getNetworkId() : -1;
		String currentSsid;
		if (currentNetwork != null) {
			 currentSsid = getSsid(currentNetwork);
		} else {
		    currentSsid = null;
		}
		View layout = ViewInflater.inflate(getLayoutInflater(), R.layout.wifi_alert, null);
		setContentView(layout);
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		getWindow().setLayout(-1, -2);

		Button doneButton = (Button) findViewById(R.id.close_button);
		Button forgetNetworkButton = (Button) findViewById(R.id.disable_wifi_network_button);
		Button disableWifiButton = (Button) findViewById(R.id.disable_wifi_button);
		TextView messageView = (TextView) findViewById(R.id.wifi_alert_text_view);
		View buttonSeparator = findViewById(R.id.disable_wifi_network_button_separator);

		doneButton.setOnClickListener(new CaptivePortalClickListener(this));
		if (currentNetwork != null) {
			forgetNetworkButton.setText(getString(R.string.forget_wifi_network, currentSsid));
			messageView.setText(getString(R.string.wifi_network_blocked_explanation, currentSsid));
			// Only with connection info and Config.flag 0 does it keep the network-specific texts
			// and return early; otherwise it falls through to the generic setup.
			if (Config.flag == 0) {
				disableWifiButton.setOnClickListener(new DisableWifiClickListener(this));
				forgetNetworkButton.setOnClickListener(new ForgetNetworkListener(this, currentNetworkId, currentSsid));
				Log.i(strings[3] + currentSsid);
				return;
			}
		}

		// 8 is View.GONE. findViewById returns null when no view has that id, hence the separator
		// check.
		forgetNetworkButton.setVisibility(8);
		if (buttonSeparator != null) {
			buttonSeparator.setVisibility(8);
		}
		messageView.setText(R.string.wifi_blocked_explanation);

		disableWifiButton.setOnClickListener(new DisableWifiClickListener(this));
		forgetNetworkButton.setOnClickListener(new ForgetNetworkListener(this, currentNetworkId, currentSsid));
		Log.i(strings[3] + currentSsid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes a pending what-1 message from onResume so it does not fire while paused, before
		// App.advanceState runs.
		DeviceCompat.mainHandler.removeMessages(1);
		App.advanceState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume schedules what 1 three seconds ahead on the shared main handler; onPause
		// cancels it if it has not fired yet.
		DeviceCompat.mainHandler.sendEmptyMessageDelayed(1, 3000L);
	}
}
