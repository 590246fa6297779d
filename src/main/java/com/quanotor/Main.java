/*
 * Decides which screen a launch leads to. onCreate loads native libraries, stops on a
 * vendor-flagged device, and sends first-run users to the EULA and step-6 users to
 * account-deletion confirmation; a registered user whose message store is not loaded gets a
 * storage and store check first. onStoreLoaded uses the saved registration step to pick a
 * registration screen when there is no current user. For a registered user it checks, in turn, a
 * pending update file, a missing session key, the ready flag and the busy flag, and each can show
 * a dialog and stop. If none stops it, openSharedChat opens the chat named in the intent or falls
 * back to openHomeScreen, and a nonzero App.debugFlag makes most stops fall through to the next
 * check.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lanvedor.util.Log;
import com.lanvedor.util.WhatsAppLibLoader;

public class Main extends VerifyMessageStoreActivity {
	/**
	 * Filled once by the static block; extra keys, preference names and log text are all read from
	 * it by index, so reordering entries changes behavior.
	 */
	private static final String[] routeStrings;

	// The strings are kept XOR-masked and decoded once when the class loads.
	static {
		String[] encoded = { "", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };

		String[] tempRoutes = new String[encoded.length];

		// Each character is XORed with one of five masks chosen by its position; for example,
		// character 7 uses 7 % 5 = 2, so mask 61.
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 61;
					break;
				case 3:
					mask = 13;
					break;
				default:
					mask = 25;
					break;
				}
				chars[j] = (char) (mask ^ chars[j]);
			}
			// The decoded string is interned, passed through ApplyYou, and the result is stored at
			// the same index.
			tempRoutes[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
		}
		// Assigned only after the loop, so the final field never holds a partly filled array.
		routeStrings = tempRoutes;
	}

	/**
	 * Set by onStoreLoaded from UpdateChecker.getFileUri; null when no file is returned.
	 */
	Uri pendingUri = null;
	/**
	 * Kept so that a repeat of onStoreLoaded does not start a second MainWaitTask while one is
	 * still RUNNING.
	 */
	private MainWaitTask registrationTask = null;

	void openSharedChat() {
		// An empty or missing extra, or a jid with no stored contact, skips straight to
		// openHomeScreen.
		String jid = getIntent().getStringExtra(routeStrings[10]);
		if (!TextUtils.isEmpty(jid)) {
			Contact c = App.contactStore.getContact(jid);
			if (c != null)
				if (!c.isBroadcast() && !c.isStatusServer() || c.nickname != null) {
					if (!isFinishing()) {
						startActivity(Conversation.createIntent(c));
						finish();
					}
					// Returns even if the activity is already finishing, so the home screen is not
					// opened in that case.
					return;
				}
		}
		openHomeScreen();
	}

	void openHomeScreen() {
		if (!isFinishing()) {
			Intent orig = getIntent();
			// Shortcuts are considered only when the action differs from routeStrings[27],
			// FLAG_ACTIVITY_CLEAR_TOP is set and the routeStrings[23] extra is absent.
			if (orig != null && !routeStrings[27].equals(orig.getAction())
					&& (orig.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && !orig.hasExtra(routeStrings[23])) {
				SharedPreferences preferences = getSharedPreferences(routeStrings[22], 0);
				// Mode 0 is MODE_PRIVATE; a stored 0, or no value, lets the shortcut steps run.
				if (preferences != null && preferences.getInt(routeStrings[24], 0) == 0) {
					Log.i(routeStrings[25]);

					RegisterName.installShortcutIntent(this, getString(R.string.app_name), 0);

					// Add the shortcuts to the launcher.
					RegisterName.installShortcut(this, getString(R.string.app_name));

					// Remember that we added the short cuts to the launcher.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putInt(routeStrings[26], 1);
					editor.commit();
				}
			}
			// The home activity starts whether or not shortcuts were installed.
			Intent i = new Intent(this, getHomeActivityClass());
			startActivity(i);
			finish();
		}
	}

	public static Class getHomeActivityClass() {
		return HomeActivity.class;

	}

	@Override
	protected void onStoreLoaded() {
		// Read before the super call, so the whole method branches on one value of the flag.
		int debug = App.debugFlag;
		super.onStoreLoaded();
		if (App.currentUser == null) {
			Intent intent = null;
			if (!isFinishing()) {
				// Steps map to screens: 0 goes to EULA, 1 and 5 to phone entry, 2 to name entry, 4
				// to SMS verification and 6 to deletion confirmation; any other value, 3 included,
				// is logged, reset to 0 and sent to EULA.
				int step = App.getSavedVersion(this);
				switch (step) {
				case 0:
					// show eula
					intent = new Intent(this, EULA.class);
					if (getIntent().getBooleanExtra(routeStrings[6], false))
						intent.putExtra(routeStrings[4], true);
					break;
				case 1:
				case 5:
					// show number dialer
					intent = new Intent(this, RegisterPhone.class);
					break;
				case 2:
					Log.i(routeStrings[1]);
					// show name dialer
					intent = new Intent(this, RegisterName.class);
					break;
				case 4:
					// show sms get verification dialer
					intent = new Intent(this, VerifySms.class);
					if (ChangeNumber.hasAccount())
						intent.putExtra(routeStrings[0], true);
					break;
				case 6:
					// show confirmation screen for deleting account
					intent = new Intent(this, DeleteAccountConfirmation.class);
					break;
				default:
					Log.e(routeStrings[5] + step + routeStrings[2]);
					App.storeInt(this, 0);
					// show eula
					intent = new Intent(this, EULA.class);
				}
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			}
			// Reached even when finishing; a user-less launch never continues to the checks below.
			Log.i(routeStrings[8]);
			return;
		}
		if (App.getSavedVersion(this) == 2) {
			Log.i(routeStrings[7]);
			// show name dialer
			startActivity(new Intent(this, RegisterName.class));
			finish();
			return;
		}
		// Step 3 is saved here; if the user is later missing, the switch above treats 3 as unknown
		// and resets it.
		App.storeInt(this, 3);
		pendingUri = UpdateChecker.getFileUri();
		// Dialog ids 0 to 3 are built in onCreateDialog; ids such as 104 go to the superclass.
		if (App.releaseChannel == 1 && pendingUri != null) {
			if (isFinishing())
				return;
			showDialog(0);
			if (debug == 0)
				return;
		}
		if (App.sessionKey == null) {
			if (isFinishing())
				return;
			// show reverify number dialog
			showDialog(1);
			if (debug == 0)
				return;
		}
		if (App.ready) {
			if (isFinishing())
				return;
			// show install software dialog
			showDialog(2);
			if (debug == 0)
				return;
		}
		// With no task running, a MainWaitTask is started and the method returns; with one already
		// running, dialog 104 is shown instead.
		if (JidUtils.busy) {
			if (registrationTask == null || registrationTask.getStatus() != AsyncTask.Status.RUNNING) {
				registrationTask = new MainWaitTask(this);
				TaskRunner.execute(registrationTask, new Void[0]);
				if (debug == 0)
					return;
			}
			Log.i(routeStrings[9]);
			showDialog(104);
			if (debug == 0)
				return;
		}
		Log.i(routeStrings[3]);
		// Reached only when no check above stopped the flow.
		openSharedChat();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int debug = App.debugFlag;
		super.onCreate(savedInstanceState);
		Log.i(routeStrings[15]);
		// If loading fails, the activity finishes before any content view is set.
		if (!WhatsAppLibLoader.loadNativeLibs(null)) {
			Log.i(routeStrings[21]);
			finish();
			return;
		}
		setContentView(new LinearLayout(this));
		// A flagged vendor gets dialog 3 and the flow ends here, so onStoreLoaded never runs.
		if (App.isKnownVendor()) {
			// show unsupported device
			if (!isFinishing())
				showDialog(3);
			return;
		}
		int step = App.getSavedVersion(this);
		if (App.currentUser == null && step == 0) {
			if (!isFinishing()) {
				Intent intent = new Intent(this, EULA.class);
				if (getIntent().getBooleanExtra(routeStrings[18], false))
					intent.putExtra(routeStrings[19], true);
				startActivity(intent);
				finish();
			}
		} else if (step != 6) {
			// Only a registered user with an unloaded store takes this path; it returns without
			// calling onStoreLoaded.
			if (App.currentUser != null && !App.messageSender.isLoaded()) {
				String state = Environment.getExternalStorageState();
				// The labeled block lets an unusable storage state skip the message count without
				// leaving the method.
				checkStorage: {
					if (!state.equals(routeStrings[17]) && !state.equals(routeStrings[20])) {
						showDialog(107);
						if (debug == 0)
							break checkStorage;
					}
					int count = App.messageSender.getCount();
					Log.i(routeStrings[16] + count);
					// A positive count shows dialog 105 and defers verification; zero verifies at
					// once.
					if (count > 0) {
						showDialog(105);
						if (debug != 0)
							onVerifyRequested(false);
					} else {
						onVerifyRequested(false);
					}
				}
				if (debug == 0)
					return;
			}
			// Reached when the store is already loaded, or when there is no user and the step is
			// neither 0 nor 6.
			onStoreLoaded();
		} else if (!isFinishing()) {
			Intent intent = new Intent(this, DeleteAccountConfirmation.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Ids 0 to 3 are built here as non-cancelable alerts, and every other id goes to the
		// superclass.
		switch (id) {
		case 0:
			Log.i(routeStrings[14]);
			dialog = new android.support.v7.app.AlertDialog.Builder(this)
					.setTitle(R.string.upgrade_question)
					.setMessage(R.string.upgrade_message)
					.setCancelable(false)
					.setPositiveButton(R.string.yes, new MainOpenFileListener(this))
					.setNeutralButton(R.string.notes, new MainRestartClickListener(this))
					.setNegativeButton(R.string.later, new MainDialogClickListener(this)).create();
			break;

		case 1:
			Log.i(routeStrings[13]);
			dialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.alert).setCancelable(false)
					.setMessage(R.string.register_verify_again).setPositiveButton(R.string.ok, new MainExitDialogListener(this))
					.create();
			break;

		case 2:
			Log.i(routeStrings[11]);
			dialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.alert).setCancelable(false)
					.setMessage(R.string.manually_install_software).setPositiveButton(R.string.ok, new FinishAppOnClickListener(this))
					.create();
			break;

		case 3:
			Log.i(routeStrings[12]);
			dialog = new android.support.v7.app.AlertDialog.Builder(this).setTitle(R.string.app_name).setCancelable(false)
					.setMessage(R.string.device_unsupported).setPositiveButton(R.string.ok, new ExitDialogClickListener(this)).create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

}
