/*
 * Clicks rows of the mod's Settings and Privacy preference screens under Robolectric and checks
 * the effects through yo's getters, started intents, toasts and what App and NotificationBatch
 * send. A send is detected by its failure: the created but unconnected MessageService throws a
 * NullPointerException from sendMessage, so assertSent demands that exception, and any other call
 * must return normally. Rows are picked by list position, so reordering either screen's
 * preferences changes which toggle a test flips.
 */
package jo.yousef.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceActivity;

import com.quanotor.App;
import com.quanotor.HomeActivity;
import com.quanotor.NotificationBatch;
import com.quanotor.R;
import com.quanotor.messaging.MessageService;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsModTest {

	private static void clickRow(PreferenceActivity screen, int row) {
		// Runs work still queued on the main thread, such as an earlier click's effects, before
		// this click.
		ShadowLooper.idleMainLooper();
		screen.getListView().performItemClick(null, row, row);
	}

	@Test
	public void privacyTogglesAreReadBackByYo() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		clickRow(settings, 6); // Hide last seen
		assertTrue(yo.YoHideSeen());
		clickRow(settings, 5); // Privacy
		// Robolectric only records the started intent, so Privacy is then built separately.
		assertEquals(Privacy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		clickRow(privacy, 1); // Contacts: hide read receipts
		assertTrue(yo.YoHideRead(new Object()));
	}

	/**
	 * HomeActivity is built but not set up, and its options handler is called directly with an
	 * item carrying the mod settings id, so no menu is inflated.
	 */
	@Test
	public void homeMenuOpensTheModSettings() {
		// yo.init, at App's start, gave the mod its context
		Robolectric.buildActivity(HomeActivity.class).get().onOptionsItemSelected(new RoboMenuItem(R.id.menuitem_mod_settings));
		assertEquals(Settings.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	// The service has no connection (its setup stops at the connectivity service's hidden name), so a state or
	// receipt that goes stops in MessageService.sendMessage.
	private static void assertSent(ThrowingRunnable send) {
		// An NPE thrown from any other method still fails the test, since the top stack frame must
		// be MessageService.sendMessage.
		NullPointerException stop = assertThrows(NullPointerException.class, send);
		assertEquals(MessageService.class.getName() + ".sendMessage", stop.getStackTrace()[0].getClassName() + "." + stop.getStackTrace()[0].getMethodName());
	}

	@Test
	public void hiddenTypingAndReceiptsAreNotSent() {
		App.setMessageService(Robolectric.buildService(MessageService.class).create().get());
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		clickRow(settings, 7); // Hide typing
		App.sendComposing("15550002@s.example", 0);
		// Advances the main looper's clock so that work the composing call delayed also runs; a
		// send from it would throw here.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // nor its pause
		clickRow(settings, 8); // Hide recording
		App.postMessage("15550002@s.example", 1);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // nor its pause
		clickRow(settings, 7);
		App.sendComposing("15550003@s.example", 0);
		// The second click on row 7 unhid typing, and the state goes out from the looper run, not
		// from sendComposing itself.
		assertSent(ShadowLooper::idleMainLooper);

		Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
		clickRow(privacy, 3); // Contacts: hide delivery receipts
		Packet received = new Packet(new MessageKey("15550002@s.example", false, "1"));
		NotificationBatch.addMessage(received);
		// A second click unhides delivery receipts, so the same packet now sends one.
		clickRow(privacy, 3);
		assertSent(() -> NotificationBatch.addMessage(received));
		clickRow(privacy, 1); // Contacts: hide read receipts
		received.size = 13; // read on arrival, in the open chat
		NotificationBatch.addMessage(received);
	}

	@Test
	public void restoreWithoutBackupFolderSaysSo() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		new RestorePref(settings).onPreferenceClick(null);
		assertEquals(settings.getString(com.quanotor.R.string.YoNoBackup), ShadowToast.getTextOfLatestToast());
		// Without the reset, the next assertion could pass on the first toast.
		ShadowToast.reset();
		new RestoreBtn(settings).performClick();
		assertEquals(settings.getString(com.quanotor.R.string.YoNoBackup), ShadowToast.getTextOfLatestToast());
	}
}
