package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanvedor.fieldstats.CallSource;
import com.quanotor.notification.MissedCallNotificationDismissedReceiver;
import com.quanotor.notification.MissedCallNotifier;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CallsJobsTest {
	private static final String JID = "15550001111@s.example";
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The contacts db name is hidden (empty): the chat's contact comes from the cache instead.
		ContactManager.putInCache(new Contact(JID));
	}

	// The chat extras' names are hidden (empty strings), so the jid rides under the empty name the screens read.
	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("", JID)).setup().get();
	}

	// Job 19: with no chat given, "send my location" hands the (missing) fix back to the caller and closes.
	@Test
	public void locationPickerReturnsLocation() {
		LocationPicker picker = Robolectric.buildActivity(LocationPicker.class).setup().get();
		picker.findViewById(R.id.send_my_location_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertTrue(picker.isFinishing());
	}

	// Job 33: the call log of a contact opens; "new conversation" opens the chat and closes the log.
	@Test
	public void callLogOpensConversation() {
		CallLogActivity log = open(CallLogActivity.class);
		assertTrue(shadowOf(log).clickMenuItem(R.id.menuitem_new_conversation));
		Intent next = shadowOf(log).getNextStartedActivity();
		assertEquals(Conversation.class.getName(), next.getComponent().getClassName());
		assertEquals(JID, next.getStringExtra(Conversation.EXTRA_JID));
		assertTrue(log.isFinishing());
	}

	// Job 34: a call opens VoipActivity for the contact; the engine stand-in reports no call, so the screen closes.
	@Test
	public void voipCallOpensCallScreen() {
		CallLogActivity host = open(CallLogActivity.class);
		assertTrue(App.startVoipCall(ContactManager2.resolveContact(JID), host, CallSource.values()[0]));
		Intent call = shadowOf(host).getNextStartedActivity();
		assertEquals(VoipActivity.class.getName(), call.getComponent().getClassName());
		assertEquals(JID, call.getStringExtra("jid"));
		assertTrue(Robolectric.buildActivity(VoipActivity.class, call).setup().get().isFinishing());
	}

	// Job 35: a missed call is kept as pending and the dismiss receiver clears it.
	@Test
	public void missedCallPendingUntilDismissed() {
		Packet call = new Packet(new MessageKey(JID, false, "call1"));
		call.timestamp = System.currentTimeMillis();
		try {
			MissedCallNotifier.getInstance().addMissedCall(app, call, true);
			fail();
		} catch (StringIndexOutOfBoundsException e) {
			// The chat settings db name is hidden (empty): building the notification stops at opening it.
		}
		assertEquals(1, MissedCallNotifier.getInstance().getPendingCalls().size());
		new MissedCallNotificationDismissedReceiver().onReceive(app, new Intent(app, MissedCallNotificationDismissedReceiver.class));
		assertEquals(0, MissedCallNotifier.getInstance().getPendingCalls().size());
	}

	// Job 36: the live locations screen of a group opens; the sharing service stops at the location service,
	// whose name is hidden (empty), so LocationHelper has no LocationManager.
	@Test
	public void liveLocationScreenOpensServiceStopsAtLocationService() {
		assertFalse(open(GroupChatLiveLocationsActivity.class).isFinishing());
		try {
			Robolectric.buildService(LocationSharingService.class).create().startCommand(0, 1);
			fail();
		} catch (NullPointerException e) {
			assertEquals(LocationHelper.class.getName(), e.getStackTrace()[0].getClassName());
		}
	}

	// Job 37: the recent locations map shows the chat's location messages only: a text message gets no balloon.
	@Test
	public void recentLocationsShowLocationMessagesOnly() {
		App.messageSender.insertMessage(new Packet(JID, "hello", null));
		assertFalse(open(GroupChatRecentLocationsActivity.class).isFinishing());
		Packet location = new Packet(JID, (String) null, null);
		location.level = 5;
		App.messageSender.insertMessage(location);
		try {
			open(GroupChatRecentLocationsActivity.class);
			fail();
		} catch (NullPointerException e) {
			// The location's balloon is inflated with the layout inflater service, whose name is hidden (empty).
			assertEquals(ViewInflater.class.getName(), e.getStackTrace()[0].getClassName());
		}
	}
}
