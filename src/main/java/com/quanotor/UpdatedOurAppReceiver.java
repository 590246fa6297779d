/*
 * On any broadcast, logs one message and calls UpdatedAnyAppReceiver.refreshRegistration without
 * inspecting the intent. The message is built once when the class loads, using the same
 * per-character XOR by position modulo 5 followed by yo.ApplyYou.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;
import jo.yousef.whatsapp.yo;

public class UpdatedOurAppReceiver extends BroadcastReceiver {
	
	private static final String strings;
	
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int pos = 0; length > pos; pos++) {
			char c = chars[pos];
			int key;
			switch (pos % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 33;
			}
			chars[pos] = (char) (key ^ c);
		}
		strings = yo.ApplyYou(new String(chars).intern());
	}
  @Override
  public void onReceive(Context context, Intent intent) {
    Log.i(strings);
    UpdatedAnyAppReceiver.refreshRegistration();
  }
}
