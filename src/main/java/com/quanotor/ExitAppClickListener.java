/*
 * Click handler for ClockWrongDialog that starts an activity for an action string built at class
 * load, finishes the host activity and then kills the app's own process.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Process;
import android.view.View;

import jo.yousef.whatsapp.yo;

class ExitAppClickListener implements View.OnClickListener {
	final ClockWrongDialog host;
	private static final String action;
	
	static {
		char[] arrc = "".toCharArray();
		int n = arrc.length;
		for (int i = 0; n > i; ++i) {
			char c;
			switch (i % 5) {
			case 0: {
				c = 'c';
				break;
			}
			case 1: {
				c = '\u001e';
				break;
			}
			case 2: {
				c = 'n';
				break;
			}
			case 3: {
				c = '\u0015';
				break;
			}
			default: {
				c = 'C';
				break;
			}
			}
			arrc[i] = (char)(arrc[i] ^ c);
		}
		action = yo.ApplyYou(new String(arrc).intern());
	}
	

	ExitAppClickListener(ClockWrongDialog clockWrongDialog) {
		this.host = clockWrongDialog;
	}

	public void onClick(View v) {
		Intent intent = new Intent(action);
		host.activity2.startActivity(intent);
		host.activity2.finish();
		// The start request and finish are issued first because killing the current process ends
		// everything, so nothing after this line runs.
		Process.killProcess(Process.myPid());
	}
}
