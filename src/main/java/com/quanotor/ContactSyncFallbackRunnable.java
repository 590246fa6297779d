/*
 * Runs one contact sync. It syncs the contact through ContactSyncManager and then
 * PerformSyncManager, and sends message 1 to App.uiHandler2. Whatever the outcome,
 * ContactSyncManager.finishSync runs last, and a warning is logged when it returns false.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.accountsync.PerformSyncManager;
import com.quanotor.contact.ContactSyncManager;

class ContactSyncFallbackRunnable implements Runnable {
	private static final String[] warnings;
	
	final ContactManager contactManager;
	final Contact contact;
	
	
	ContactSyncFallbackRunnable(ContactManager _contactManager, Contact _contact) {
		contactManager = _contactManager;
		contact = _contact;
	}
	
	
	@Override
	public void run() {
		// Each way out of the sync logs its own warning
		String warning = warnings[2];
		try {
			ContactSyncManager.syncContact(contact);
			PerformSyncManager.syncContact(App.instance, contact);
			App.uiHandler2.sendEmptyMessage(1);
			warning = warnings[1];
		}
		catch (Exception e_) {
			Log.logErrorException(e_);
			warning = warnings[0];
		}
		finally {
			if (ContactSyncManager.finishSync() == false) {
				Log.w(warning);
			}
		}
	}
	
	
	// Decodes the obfuscated warnings
	static {
		// The loop makes one pass per slot, filling index 0, then 1, then 2 as state steps from -1
		// to 0 to 1. In each pass every char is XORed with a key picked by its position modulo 5,
		// and the result goes through ApplyYou.
		warnings = new String[3];
		int state = -1;
		int index = 0;
		for (;;) {
			char[] chars = "".toCharArray();
			for (int i = 0; chars.length > i; i++) {
				char c = chars[i];
				int key;
				switch (i % 5) {
					case 0:
						key = 46;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 62;
						break;
					case 3:
						key = 41;
						break;
					default:
						key = 94;
						break;
				}
				chars[i] = (char) (key ^ c);
			}
			String s = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
			switch (state) {
				case 0:
					warnings[index] = s;
					index = 2;
					state = 1;
					continue;
				case 1:
					warnings[index] = s;
					break;
				default:
					warnings[index] = s;
					index = 1;
					state = 0;
					continue;
			}
			break;
		}
	}
}
