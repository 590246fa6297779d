/*
 * Broadcast receiver that refreshes push registration when the package named in the broadcast's
 * data is this app itself. Log messages come from a five-entry table built when the class loads.
 * refreshRegistration reads the stored version code and failure count without using them, then
 * requests a C2DM unregister if a user is set. When App.debugFlag is non-zero, both methods fall
 * through past their early returns to the closing log call.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;
import com.quanotor.c2dm.C2DMRegistrar;
import com.quanotor.c2dm.RegistrationStore;
import jo.yousef.whatsapp.yo;

public class UpdatedAnyAppReceiver extends BroadcastReceiver {
	
	/**
	 * Filled by the static block. Each of the five slots is made by XOR-ing every character with a
	 * key chosen by position modulo 5, passing the result through yo.ApplyYou and interning it.
	 * The state variable advances the slot from 0 to 4 and breaks after the last one.
	 */
	private static final String[] strings;
	
	static {
		String[] decoded = new String[5];
		String encoded = "";
		int state = -1;
		int index = 0;
		while (true) {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 37;
				}
				chars[pos] = (char) (key ^ c);
			}
			String value = yo.ApplyYou(new String(chars).intern());
			switch (state) {
			default:
				decoded[index] = value;
				encoded = "";
				index = 1;
				state = 0;
				continue;
			case 0:
				decoded[index] = value;
				encoded = "";
				index = 2;
				state = 1;
				continue;
			case 1:
				decoded[index] = value;
				encoded = "";
				index = 3;
				state = 2;
				continue;
			case 2:
				decoded[index] = value;
				index = 4;
				encoded = "";
				state = 3;
				continue;
			case 3:
				decoded[index] = value;
			}
			break;
		}
		strings = decoded;
	}
  public static void refreshRegistration() {
    RegistrationStore registrationStore = new RegistrationStore(App.instance);
    registrationStore.getVersionCode();
    registrationStore.getFailureCount();
    // The unregister request is made only for a non-null current user. Otherwise control goes
    // straight to the final log.
    if (App.currentUser != null) {
      Log.i(strings[3]);
      C2DMRegistrar.requestUnregister(App.instance);
      if (App.debugFlag == 0)
      return;
    }
    Log.i(strings[4]);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(strings[1]);
    // getData must be non-null here. For a package: URI, the scheme-specific part is the package
    // name, so only broadcasts about this package trigger the refresh.
    if (intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
      Log.i(strings[2]);
      refreshRegistration();
      if (App.debugFlag == 0)
      return;
    }
    Log.i(strings[0]);
  }
}
