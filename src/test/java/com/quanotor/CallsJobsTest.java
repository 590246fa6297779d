package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvedor.Voip;
import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.ProximitySensorHelper;
import com.lanvedor.util.WhatsAppLibLoader;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallsJobsTest {
	private static final String JID = "15550001111@s.example";
	private static final String OTHER_JID = "15550002222@s.example";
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

	// Job 19: from a chat, "send my location" without a fix tells the user and stores nothing; with a fix it stores
	// the location message in the chat.
	@Test
	public void locationPickerSendsTheFixToTheChat() {
		Intent intent = new Intent(app, LocationPicker.class).putExtra(LocationPickerClickListener.locationExtraKey, JID);
		LocationPicker noFix = Robolectric.buildActivity(LocationPicker.class, intent).setup().get();
		noFix.findViewById(R.id.send_my_location_btn).performClick();
		assertEquals(app.getString(R.string.location_not_available), ShadowToast.getTextOfLatestToast());
		assertNull(App.messageSender.getLastMessage(JID));
		LocationPicker picker = Robolectric.buildActivity(LocationPicker.class, intent).setup().get();
		Location fix = new Location("gps");
		fix.setLatitude(52.5);
		fix.setAccuracy(20f);
		LocationPicker.getLocationOverlay(picker).onLocationChanged(fix);
		picker.findViewById(R.id.send_my_location_btn).performClick();
		assertEquals(52.5, App.messageSender.getLastMessage(JID).latitude, 0.0);
		assertTrue(picker.isFinishing());
	}

	// Job 19: the Maps v2 picker loads the native libraries first; their names are hidden (empty), so the loader's
	// fallback reads the APK path off a context it doesn't have yet.
	@Test
	public void locationPicker2StopsLoadingLibraries() {
		ReflectionHelpers.setStaticField(WhatsAppLibLoader.class, "loadResult", null); // kept for the process once tried
		NullPointerException e = assertThrows(NullPointerException.class, () -> Robolectric.buildActivity(LocationPicker2.class).setup());
		assertEquals(WhatsAppLibLoader.class.getName(), e.getStackTrace()[1].getClassName());
	}

	// Job 33: the calls tab lists the calls the engine logs, the open tab the new ones too, an outgoing and an
	// answered one adding no missed call, timed in minutes today or as yesterday's; tapping one opens the contact's
	// call log.
	@Test
	public void callsTabOpensCallLog() throws Exception {
		long now = System.currentTimeMillis();
		engine().onCallLogged(call(JID, true, 0, now - 86400000L));
		shadowOf(Looper.getMainLooper()).idle();
		// HomeActivity stops in its Chats tab at the hidden contact store (job 7): this tab is hosted by a plain
		// FragmentActivity.
		FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CallsFragment calls = new CallsFragment();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calls).commit();
		home.getSupportFragmentManager().executePendingTransactions();
		ListView list = calls.getListView();
		waitForRows(list, 1);
		ContactManager.putInCache(new Contact(OTHER_JID));
		engine().onCallLogged(call(OTHER_JID, false, 60, now - 5 * 60000L));
		waitForRows(list, 2);
		assertEquals(0, MissedCallNotifier.getInstance().getPendingCalls().size());
		// in the first five minutes of a day the newer call is yesterday's too
		String newer = rowDate(list, 0);
		String older = rowDate(list, 1);
		assertTrue(newer, newer.startsWith(DateFormatter.isToday(now - 5 * 60000L) ? "5 minutes ago, " : "Yesterday, "));
		assertTrue(older, older.startsWith("Yesterday, "));
		list.performItemClick(null, 1, 1);
		Intent log = shadowOf(home).getNextStartedActivity();
		assertEquals(CallLogActivity.class.getName(), log.getComponent().getClassName());
		// The extras' names are hidden (all empty here): the list of call keys, put last, is the one kept.
		assertEquals(1, log.getParcelableArrayListExtra("").size());
	}

	// The service itself stops in onCreate (see below): its engine callback is driven as the engine does, with the
	// calls logged as the engine logs them.
	private static Voip.EventCallback engine() {
		return new VoiceService.VoiceServiceEventCallback(Robolectric.buildService(VoiceService.class).get());
	}

	private static Packet call(String jid, boolean outgoing, int seconds, long time) {
		Packet call = new Packet(new MessageKey(jid, outgoing, "call" + time));
		call.level = 8;
		call.timestamp = time;
		call.channel = seconds;
		return call;
	}

	private static void waitForRows(ListView list, int rows) throws InterruptedException {
		for (int i = 0; i < 200 && list.getCount() < rows; i++) {
			Thread.sleep(10); // the calls load on a worker
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(rows, list.getCount());
	}

	private static String rowDate(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.date_time)).getText().toString();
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

	// Job 34: the call button of a contact's call log starts the voice service under VoipActivity's names for the
	// call's action, jid and source, as a missed call's call-back does (job 35).
	@Test
	public void callButtonStartsVoiceService() {
		CallLogActivity log = open(CallLogActivity.class);
		log.findViewById(R.id.call).performClick();
		assertTrue(log.isFinishing());
		assertCallStarted(CallSource.CALL_INFO);
	}

	// Job 35: the missed call notification's call-back opens VoipActivity, which, with no call going on, closes and
	// starts the voice service. The notification's extra names are hidden (empty): the call-back flag, put last,
	// replaces the jid.
	@Test
	public void missedCallBackStartsVoiceService() {
		Intent callBack = new Intent(app, VoipActivity.class).putExtra("", JID).putExtra("", true);
		assertTrue(Robolectric.buildActivity(VoipActivity.class, callBack).create().get().isFinishing());
		assertCallStarted(CallSource.NOTIFICATION_MISSED);
	}

	// VoipActivity's action, jid and source names are hidden (all empty): the source's code, put last, replaces the
	// jid, so the service would place no call; it stops in onCreate first, as the proximity sensor's service name is
	// hidden (empty) too.
	private void assertCallStarted(CallSource source) {
		List<Intent> started = shadowOf(app).getAllStartedServices(); // the app's own start asks for one first
		Intent call = started.get(started.size() - 1);
		assertEquals(VoiceService.class.getName(), call.getComponent().getClassName());
		assertEquals(VoipActivity.strings[31], call.getAction());
		assertEquals(source.getCode(), call.getIntExtra(VoipActivity.strings[28], -1));
		assertNull(call.getStringExtra(VoipActivity.strings[29]));
		NullPointerException e = assertThrows(NullPointerException.class, () -> Robolectric.buildService(VoiceService.class, call).create());
		assertEquals(ProximitySensorHelper.class.getName(), e.getStackTrace()[0].getClassName());
	}

	// Job 34: the call rating can only be sent once stars are given; the stars are named and send closes the screen.
	@Test
	public void callRatingNeedsStarsBeforeSending() {
		CallRatingActivity rating = Robolectric.buildActivity(CallRatingActivity.class).setup().get();
		assertFalse(rating.findViewById(R.id.submit).isEnabled());
		((RatingBar) rating.findViewById(R.id.rating_bar)).setRating(4);
		assertEquals("Good", ((TextView) rating.findViewById(R.id.rating_description)).getText().toString());
		assertTrue(rating.findViewById(R.id.submit).isEnabled());
		// The button takes one click a second, counted from boot: the test clock starts near zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		rating.findViewById(R.id.submit).performClick();
		assertTrue(rating.isFinishing());
	}

	// Job 34: a call that isn't allowed names the contact; OK closes the notice.
	@Test
	public void voipNotAllowedNamesContact() {
		VoipNotAllowedActivity notice = open(VoipNotAllowedActivity.class);
		String name = ContactManager2.resolveContact(JID).getDisplayName(notice);
		assertEquals(notice.getString(R.string.voip_not_allowed_at_this_time, name),
				((TextView) notice.findViewById(R.id.message)).getText().toString());
		notice.findViewById(R.id.ok).performClick();
		assertTrue(notice.isFinishing());
	}

	// Job 35: the unanswered incoming calls the engine logs reach the missed call notifier through the voice
	// service's handler: two from two contacts stay pending (the notification stops at the chat settings db, whose
	// name is hidden), after a restart too, until the dismiss receiver clears them. A read receipt for a text message
	// adds none.
	@Test
	public void missedCallsPendingUntilDismissed() {
		MissedCallNotifier notifier = MissedCallNotifier.getInstance(); // it listens from when its class loads
		Packet text = new Packet(JID, "hello", null);
		App.messageSender.insertMessage(text);
		ReflectionHelpers.<MessagingCallbacks>getField(App.instance, "messagingCallbacks").onMessageStatus(text.connection, null, 13, 1L);
		assertEquals(0, notifier.getPendingCalls().size());
		long now = System.currentTimeMillis();
		engine().onCallLogged(call(JID, false, 0, now));
		engine().onCallLogged(call("15550003333@s.example", false, 0, now + 1));
		for (int call = 0; call < 2; call++) {
			assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
		}
		assertEquals(2, notifier.getPendingCalls().size());
		// A restarted app's notifier loads the pending calls back from the message store.
		ReflectionHelpers.setField(notifier, "pendingCalls", null);
		assertEquals(2, notifier.getPendingCalls().size());
		new MissedCallNotificationDismissedReceiver().onReceive(app, new Intent(app, MissedCallNotificationDismissedReceiver.class));
		assertEquals(0, notifier.getPendingCalls().size());
	}

	// Job 36: the live locations screen of a group opens; the sharing service stops at the location service,
	// whose name is hidden (empty), so LocationHelper has no LocationManager.
	@Test
	public void liveLocationScreenOpensServiceStopsAtLocationService() {
		assertFalse(open(GroupChatLiveLocationsActivity.class).isFinishing());
		NullPointerException e = assertThrows(NullPointerException.class,
				() -> Robolectric.buildService(LocationSharingService.class).create().startCommand(0, 1));
		assertEquals(LocationHelper.class.getName(), e.getStackTrace()[0].getClassName());
		// The Maps v2 screen's map asks for the window service by a hidden name (empty): no WindowManager.
		e = assertThrows(NullPointerException.class, () -> open(GroupChatLiveLocationsActivity2.class));
		assertEquals(GoogleMapView2.class.getName(), e.getStackTrace()[0].getClassName());
	}

	// Job 36: the stop action (its name is hidden: empty) ends the sharing service before it looks for a fix.
	@Test
	public void liveLocationServiceStopsOnStopAction() {
		LocationSharingService service = Robolectric.buildService(LocationSharingService.class, new Intent("")).create()
				.startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	// Job 37: the recent locations map shows the chat's location messages only: a text message gets no balloon.
	@Test
	public void recentLocationsShowLocationMessagesOnly() {
		App.messageSender.insertMessage(new Packet(JID, "hello", null));
		assertFalse(open(GroupChatRecentLocationsActivity.class).isFinishing());
		Packet location = new Packet(JID, (String) null, null);
		location.level = 5;
		App.messageSender.insertMessage(location);
		// The location's balloon is inflated with the layout inflater service, whose name is hidden (empty).
		NullPointerException e = assertThrows(NullPointerException.class, () -> open(GroupChatRecentLocationsActivity.class));
		assertEquals(ViewInflater.class.getName(), e.getStackTrace()[0].getClassName());
	}
}
