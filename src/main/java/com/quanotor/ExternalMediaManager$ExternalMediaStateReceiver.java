/*
 * Forwards every broadcast it receives to ExternalMediaManager by retargeting the same intent, so
 * its action and extras carry over.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExternalMediaManager$ExternalMediaStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = intent.setClass(context, ExternalMediaManager.class);
		context.startService(serviceIntent);
	}
}
