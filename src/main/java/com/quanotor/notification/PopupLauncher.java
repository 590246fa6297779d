/*
 * Runnable that decides how to show the popup for a new message, given a context and notification
 * mode. If the app is in the background, the device is locked or the screen is off, it may start
 * the locked popup or the normal popup, first finishing a live popup of the other kind. It then
 * reloads any existing popup. Otherwise, and also in alternate mode, it reloads a popup that has
 * already started.
 */
package com.quanotor.notification;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.lanvedor.util.Log;
import com.quanotor.App;

import jo.yousef.whatsapp.yo;

public final class PopupLauncher implements Runnable {
	/**
	 * Slots 0 and 3 are log messages. Slots 1 and 2 name the power and keyguard system services.
	 */
	private static final String[] strings;
	final private Context context;
	final private int mode;

	// Decodes the obfuscated string table
	static {
		// Four slots, filled in order by the passes of type -1, 0, 1 and 2.
		java.lang.String[] current = new java.lang.String[4];
		String orig = "";
		int type = -1;
		java.lang.String[] ret = current;
		int dt_index = 0;
		while (true) {
			char[] orig2 = orig.toCharArray();
			int len = orig2.length;
			for(int in = 0; len > in; ++in){
				int key;
				switch (in % 5) {
				case 0: {
					key = 52;
					break;
				}
				case 1: {
					key = 63;
					break;
				}
				case 2: {
					key = 104;
					break;
				}
				case 3: {
					key = 11;
					break;
				}
				default: {
					key = 97;
					break;
				}
				}
				orig2[in] = (char) (orig2[in] ^ key);
			}
			String orig3 = yo.ApplyYou(new String(orig2).intern());
			switch (type) {
			case 0:
				current[dt_index] = orig3;
				orig = "";
				dt_index = 2;
				current = ret;
				type = 1;
				continue;
			case 1:
				current[dt_index] = orig3;
				dt_index = 3;
				current = ret;
				orig = "";
				type = 2;
				continue;
			case 2:
				current[dt_index] = orig3;
				break;
			default:
				current[dt_index] = orig3;
				orig = "";
				dt_index = 1;
				current = ret;
				type = 0;
				continue;
			}
			break;
		}
		strings = ret;
	}
	
	public PopupLauncher(Context ctx, int notifyMode) {
		super();
		this.context = ctx;
		this.mode = notifyMode;
	}

	@Override
	public void run() {
		KeyguardManager keyguardManager = (KeyguardManager)this.context.getSystemService(strings[2]);
		PowerManager powerManager = (PowerManager)this.context.getSystemService(strings[1]);
		if(!App.isAppInForeground() || keyguardManager.inKeyguardRestrictedInputMode() ||
				!powerManager.isScreenOn()) {
			Log.i(strings[0]);
			Intent intent = null;
			// The locked popup is used only in modes 2 and 3. For example, mode 2 with the screen
			// off starts it, while mode 3 with the app in the background but the device unlocked
			// and screen on starts nothing and only reloads.
			if((keyguardManager.inKeyguardRestrictedInputMode() || !powerManager.isScreenOn()) && (this.mode == 2 || this.mode == 3)) {
				// Finishing the popup and clearing the static reference stops a normal popup
				// staying alive beside the locked one. The branch below does the same the other
				// way round.
				if(PopupNotification.instance != null && !(PopupNotification.instance instanceof PopupNotificationLocked)) {
				    PopupNotification.instance.finish();
				    PopupNotification.instance = null;
				}
				intent = new Intent(this.context, PopupNotificationLocked.class);
			} else if(!App.isAppInForeground() && this.mode != 3) {
				if(PopupNotification.instance != null && (PopupNotification.instance instanceof PopupNotificationLocked)) {
				    PopupNotification.instance.finish();
				    PopupNotification.instance = null;
				}
				intent = new Intent(this.context, PopupNotification.class);
			}
			if(intent != null) {
				intent.setFlags(0x10040000);
				this.context.startActivity(intent);
			}
			// startActivity returns before the new activity exists, so this reloads only an
			// instance that was already there and was not finished.
			if(PopupNotification.instance != null) {
			    PopupNotification.instance.reloadMessages();
			}
			if(!PopupNotification.alternateMode) return;
		}
		// Only a started popup is reloaded here.
		if(PopupNotification.instance != null && PopupNotification.instance.isStarted()) {
			Log.i(strings[3]);
			PopupNotification.instance.reloadMessages();
		}
	}
}
