/*
 * Tests the settings screens' navigation and dialogs. Screens whose onCreate throws are built
 * without lifecycle, and their click listeners are constructed by hand against them; click then
 * reports which activity the listener started. ChangeNumberOverview, ChangeNumber and
 * DeleteAccount are set up fully, and their buttons, dialogs and next screens are checked. Tests
 * that touch the user's number set App.currentUser first.
 */
package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

// Settings screens whose preference keys sit in the hidden (empty) string tables: each onCreate stops at its first
// findPreference(""); the click listeners it would attach are driven on the screen itself.
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private static String next(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so successive calls read the
		// started activities in order. If nothing was started, the next line throws
		// NullPointerException.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent().getClassName();
	}

	private static String click(Activity activity, Preference.OnPreferenceClickListener listener) {
		// null is passed as the preference. The listeners driven this way act only on the activity
		// they were built with.
		listener.onPreferenceClick(null);
		return next(activity);
	}

	@Test
	public void settingsRootOpensEachSection() {
		// Confirms that create still throws, then builds a separate instance that is never
		// created, only for its listeners.
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(Settings.class).create());
		Settings settings = Robolectric.buildActivity(Settings.class).get();
		assertEquals(SettingsHelp.class.getName(), click(settings, new SettingsHelpClickListener(settings)));
		assertEquals(ProfileInfoActivity.class.getName(), click(settings, new OpenProfileClickListener(settings)));
		assertEquals(SettingsAccount.class.getName(), click(settings, new SettingsAccountClickListener(settings)));
		assertEquals(SettingsChat.class.getName(), click(settings, new SettingsChatClickListener(settings)));
		assertEquals(SettingsNotifications.class.getName(), click(settings, new SettingsNotificationsClickListener(settings)));
		assertEquals(SettingsContacts.class.getName(), click(settings, new OpenContactsPreferenceListener(settings)));
	}

	@Test
	public void accountOpensPrivacyPaymentUsageChangeNumberAndDelete() {
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SettingsAccount.class).create());
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SettingsNetworkUsage.class).create());
		SettingsAccount account = Robolectric.buildActivity(SettingsAccount.class).get();
		assertEquals(SettingsPrivacy.class.getName(), click(account, new AccountPrivacyClickListener(account)));
		assertEquals(AccountInfoActivity.class.getName(), click(account, new AccountInfoPrefListener(account)));
		assertEquals(SettingsNetworkUsage.class.getName(), click(account, new AccountNetworkUsageClickListener(account)));
		assertEquals(ChangeNumberOverview.class.getName(), click(account, new AccountPreferenceClickListener(account)));
		assertEquals(DeleteAccount.class.getName(), click(account, new DeleteAccountPreferenceClickListener(account)));
	}

	@Test
	public void changeNumberOverviewNextOpensChangeNumber() {
		ChangeNumberOverview overview = Robolectric.buildActivity(ChangeNumberOverview.class).setup().get();
		// The Next button is in the action bar's custom view, not in the content view, so it is
		// looked up there.
		overview.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
		assertEquals(ChangeNumber.class.getName(), next(overview));
	}

	// Job 44: Done with both numbers entered, while the chat connection is down, asks to check the connection.
	@Test
	public void changeNumberDoneWithoutConnectionAsksToCheckIt() {
		App.currentUser = new App.Me();
		App.currentUser.jabber_id = "15551234567";
		ChangeNumber change = Robolectric.buildActivity(ChangeNumber.class).setup().get();
		// Both country code fields get "1", so the old and the new number differ only in their
		// last digit.
		for (int id : new int[] { R.id.registration_cc, R.id.registration_new_cc }) {
			((EditText) change.findViewById(id)).setText("1");
		}
		((EditText) change.findViewById(R.id.registration_phone)).setText("2015550123");
		((EditText) change.findViewById(R.id.registration_new_phone)).setText("2015550124");
		change.getSupportActionBar().getCustomView().findViewById(R.id.action_done).performClick();
		// The done handler posts its dialog, so the main looper has to run before the dialog can
		// be read.
		ShadowLooper.idleMainLooper();
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		// startsWith lets the message carry more text after the check-connectivity string.
		assertTrue(message.getText().toString().startsWith(change.getString(R.string.change_number_check_connectivity)));
	}

	@Test
	public void deleteAccountGoesOnToConfirmationOnlyForTheOwnNumber() {
		App.Me me = new App.Me();
		me.jabber_id = "15551234567";
		App.currentUser = me;
		DeleteAccount delete = Robolectric.buildActivity(DeleteAccount.class).setup().get();
		// The answer names a jid other than the current user's 15551234567, so the screen shows
		// the mismatch dialog and does not go on.
		DeleteAccount.getConnectionListener(delete).onText("15557654321"); // the server's jid for the number entered
		ShadowLooper.idleMainLooper();
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(delete.getString(R.string.delete_account_mismatch), message.getText().toString());
		// The same listener, given the user's own jid, moves on to the confirmation screen.
		DeleteAccount.getConnectionListener(delete).onText("15551234567");
		ShadowLooper.idleMainLooper();
		assertEquals(DeleteAccountConfirmation.class.getName(), next(delete));
	}

	@Test
	public void chatSettingsOpenAutoDownloadAndDeleteAllChatsWhenAsked() throws InterruptedException {
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SettingsChat.class).create());
		SettingsChat chat = Robolectric.buildActivity(SettingsChat.class).get();
		assertEquals(SettingsAutodownload.class.getName(), click(chat, new AutodownloadPreferenceClickListener(chat)));
		// This listener starts no activity; it shows a confirmation dialog instead.
		new SettingsChatClickListener2(chat).onPreferenceClick(null);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(chat.getString(R.string.delete_all_chats_ask), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// Two messages under two different jids give getContacts two entries, so there is
		// something for the delete to clear.
		App.messageSender.initialize();
		for (String jid : new String[] { "15551234567@s.example", "15557654321@s.example" }) {
			App.messageSender.saveMessage(new Packet(new MessageKey(jid, true, "1")));
		}
		assertEquals(2, App.messageSender.getContacts().size());
		// Pressing the positive button starts the delete. The loop below waits up to 200 rounds of
		// 10 ms for the contacts to empty, idling the main looper each round.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 200 && !App.messageSender.getContacts().isEmpty(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertEquals(0, App.messageSender.getContacts().size());
	}

	@Test
	public void contactsSettingsTellAFriendAndPayForAFriend() {
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SettingsContacts.class).create());
		SettingsContacts contacts = Robolectric.buildActivity(SettingsContacts.class).get();
		new TellFriendClickListener2(contacts).onPreferenceClick(null);
		Intent chooser = shadowOf(contacts).getNextStartedActivity();
		// Tell a friend goes through the system chooser, and the wrapped intent in EXTRA_INTENT
		// carries the message body.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// the text carries the SMS invitation's link, hidden in the Contacts tab's string table
		assertEquals(contacts.getString(R.string.tell_a_friend_email_body, ContactsFragment.strings[0]),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// The pay-for-a-friend listener opens the account info screen.
		assertEquals(AccountInfoActivity.class.getName(), click(contacts, new OpenAccountInfoClickListener(contacts)));
	}

	@Test
	public void helpOpensAbout() {
		// Same pattern as the other sections: create throws, so the listener is driven on an
		// instance that was never created.
		assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(SettingsHelp.class).create());
		SettingsHelp help = Robolectric.buildActivity(SettingsHelp.class).get();
		assertEquals(About.class.getName(), click(help, new AboutPreferenceListener(help)));
	}
}
