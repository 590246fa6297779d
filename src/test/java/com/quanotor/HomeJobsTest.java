package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	private final ArrayList<ActivityController<HomeActivity>> homes = new ArrayList<>();

	@Before
	public void register() {
		App.saveAuthPair(App.instance, "31", "612345678");
		App.storeInt(App.instance, 3);
		App.checkMessagingState();
		App.messageSender.initialize();
		RegistrationWorker.setBusy();
		ContactManager2.clearEntries();
	}

	@After
	public void closeHomesAndForgetChats() {
		for (ActivityController<HomeActivity> home : homes) {
			// a home stopped inside its tabs' transaction left its fragment manager marked busy: clear it to destroy
			ReflectionHelpers.setField(home.get().getSupportFragmentManager(), "mExecutingActions", false);
			home.destroy();
		}
		ContactManager2.clearEntries();
	}

	// Home registers itself with App's static listeners until it is destroyed.
	private HomeActivity openHome() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start();
		homes.add(home);
		return home.get();
	}

	// Home with its pager's tabs, which are built on the first layout: the three tab fragments are added, and the Chats
	// tab's empty view asks the contact store, whose database name is hidden, and stops there.
	private HomeActivity openHomeWithTabs() {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class);
		homes.add(home);
		assertStopsAtHiddenContactDb(home);
		return home.get();
	}

	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// The contact store's database name is a hidden (empty) string: opening it throws here, as it would on a device.
	private static void assertStopsAtHiddenContactDb(ActivityController<?> controller) {
		StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, controller::setup);
		assertTrue(Arrays.toString(stop.getStackTrace()).contains("contact.ContactDatabaseHelper.getReadableDatabase"));
	}

	// Job 7
	@Test
	public void homeOpensOnTheChatsTabOfThreeAndItsMenuOpensSettings() {
		HomeActivity home = openHomeWithTabs();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, home.getSupportFragmentManager().getFragments().size());
		shadowOf(home).clickMenuItem(R.id.menuitem_settings);
		assertEquals(Settings.class.getName(), nextStarted(home));
	}

	// Job 7: the Chats tab's menu items. New group first counts the user's groups against the limit in ConfigStore,
	// and Web first looks for open web sessions in LocationShareManager: the string tables of both are hidden (empty),
	// so they fail in their static blocks, as NewGroup and the QR screen themselves do (jobs 25, 51).
	@Test
	public void homeChatMenuStartsNewChatAndBroadcastAndStopsAtHiddenTablesForGroupAndWeb() {
		HomeActivity home = openHomeWithTabs();
		shadowOf(home).clickMenuItem(R.id.menuitem_new_conversation);
		assertEquals(ContactPicker.class.getName(), nextStarted(home));
		shadowOf(home).clickMenuItem(R.id.menuitem_new_broadcast);
		assertEquals(ListMembersSelector.class.getName(), nextStarted(home));
		assertStopsLoading(ConfigStore.class, () -> shadowOf(home).clickMenuItem(R.id.menuitem_new_group));
		assertStopsLoading(LocationShareManager.class, () -> shadowOf(home).clickMenuItem(R.id.menuitem_scan_qr));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	private static void assertStopsLoading(Class<?> type, ThrowingRunnable action) {
		LinkageError stop = assertThrows(LinkageError.class, action);
		String trace = stop + Arrays.toString(stop.getCause() == null ? stop.getStackTrace() : stop.getCause().getStackTrace());
		assertTrue(trace, trace.contains(type.getName() + "."));
	}

	// Job 7
	@Test
	public void homeBeforeTheRegistrationEndsGoesBackToMain() {
		App.storeInt(App.instance, 1);
		HomeActivity home = openHome();
		assertTrue(home.isFinishing());
		assertEquals(Main.class.getName(), nextStarted(home));
	}

	// Job 7
	@Test
	public void homeKeepsTheExpiryWrongClockAndUnsupportedDeviceDialogs() {
		long now = System.currentTimeMillis();
		App.recordTimestamps(now, now - 1000L);
		HomeActivity expired = openHome();
		assertNotNull(expired.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.SoftwareExpiredDialogFragment.class.getName()));
		App.recordTimestamps(now + 2 * 86400000L, 0L);
		HomeActivity skewed = openHome();
		assertNotNull(skewed.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.ClockWrongDialogFragment.class.getName()));
		ShadowBuild.setManufacturer("Amazon");
		HomeActivity unsupported = openHome();
		assertNotNull(unsupported.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.UnsupportedDeviceDialogFragment.class.getName()));
	}

	// Job 8
	@Test
	public void chatListShowsAStoredChatAndItsArchiveRowOpensTheArchivedChats() {
		App.messageSender.setChatSubject("111-222", "Team", 1L);
		App.messageSender.setChatSubject("333-444", "Old team", 1L);
		App.messageSender.setArchived("333-444", true);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ConversationsFragment chats = new ConversationsFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chats).commit();
		// the list is filled, then the empty view asks the contact store, whose database name is hidden
		assertThrows(StringIndexOutOfBoundsException.class, host.getSupportFragmentManager()::executePendingTransactions);
		assertEquals(1, chats.getListAdapter().getCount());
		HeaderViewListAdapter rows = (HeaderViewListAdapter) chats.getListView().getAdapter();
		rows.getView(rows.getCount() - 1, null, chats.getListView()).performClick();
		assertEquals(ArchivedConversationsActivity.class.getName(), nextStarted(host));
	}

	// Job 8
	@Test
	public void chatListKeepsTheChatsStoredBeforeTheStoreOpens() {
		App.messageSender.setChatSubject("111-222", "Team", 1L);
		ContactManager2.clearEntries();
		App.messageSender.initialize();
		assertEquals(1, new ConversationsFragment().getAllConversations().size());
	}

	// Job 9
	@Test
	public void contactPickersStopAtTheHiddenContactDb() {
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(ContactPicker.class));
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(MultipleContactPicker.class));
	}

	// Job 10
	@Test
	public void contactsTabMenuOpensHelpAndTellsAFriend() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactsFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(host).clickMenuItem(R.id.menuitem_contacts_help);
		assertEquals(ContactPickerHelp.class.getName(), nextStarted(host));
		shadowOf(host).clickMenuItem(R.id.menuitem_tell_friend);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(host).getNextStartedActivity().getAction());
	}

	// Job 11: a tapped contact photo hands the jid on under the hidden (empty) name the card reads too; the card looks
	// the contact up in the contact store and stops at its hidden database name.
	@Test
	public void quickContactCardLooksUpTheContactInTheContactDb() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new QuickContactClickListener("31611111111@s.example", host).onClick(new View(host));
		Intent card = shadowOf(host).getNextStartedActivity();
		assertEquals("31611111111@s.example", card.getStringExtra(""));
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(QuickContactActivity.class, card));
	}

	// Job 25
	@Test
	public void newGroupStopsAtItsHiddenSettingsTableAndMembersAtTheContactDb() {
		// ConfigStore decodes its hidden, empty string table in its static block: the class can't load
		assertThrows(LinkageError.class, Robolectric.buildActivity(NewGroup.class)::setup);
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(GroupMembersSelector.class));
	}

	// Job 26: the group info looks the group up in the contact store and stops at its hidden database name; the
	// server's refusal of a too long subject names the subject.
	@Test
	public void groupInfoLooksUpTheGroupInTheContactDbAndNamesATooLongSubject() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		GroupChatInfo.openGroupInfo("111-222", host, null);
		ActivityController<GroupChatInfo> controller = Robolectric.buildActivity(GroupChatInfo.class, shadowOf(host).getNextStartedActivity());
		assertStopsAtHiddenContactDb(controller);
		GroupChatInfo info = controller.get();
		new GroupChatInfoProgressTask(info, "111-222", "Team", null, 0x10, null).onProgress(406); // subject change refused
		ShadowLooper.idleMainLooper();
		Fragment message = info.getSupportFragmentManager().findFragmentByTag("message");
		assertEquals(info.getString(R.string.group_error_subject_too_long, "Team"), message.getArguments().getCharSequence("message").toString());
	}

	// Job 27
	@Test
	public void broadcastListsOpenAndNewListMembersStopAtTheContactDb() {
		Broadcasts broadcasts = Robolectric.buildActivity(Broadcasts.class).setup().get();
		assertFalse(broadcasts.isFinishing());
		assertEquals(0, broadcasts.getListView().getAdapter().getCount());
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(ListMembersSelector.class));
		// the name of the extra that carries the list's jid is hidden: the info screen's contact lookup throws
		NullPointerException stop = assertThrows(NullPointerException.class, Robolectric.buildActivity(ListChatInfo.class)::setup);
		assertEquals(ContactManager.class.getName(), stop.getStackTrace()[0].getClassName());
	}

	// Job 27
	@Test
	public void broadcastListsBeforeTheMessageStoreOpensGoBackToMain() {
		App.messageSender = new ChatDatabase(App.instance);
		ActivityController<Broadcasts> controller = Robolectric.buildActivity(Broadcasts.class).create();
		assertTrue(controller.get().isFinishing());
		assertEquals(Main.class.getName(), nextStarted(controller.get()));
		controller.destroy();
	}

	// Job 28: startContactInfo puts the jid and then a flag under names that are both hidden (empty): the flag replaces
	// the jid, so the screen reads no jid and the jid checks throw.
	@Test
	public void contactInfoLosesItsJidToTheFlagUnderTheSameHiddenName() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ContactInfo.startContactInfo(new Contact("31622222222@s.example"), host);
		Intent info = shadowOf(host).getNextStartedActivity();
		assertTrue(info.getBooleanExtra("", false));
		NullPointerException stop = assertThrows(NullPointerException.class, Robolectric.buildActivity(ContactInfo.class, info)::setup);
		assertEquals(JidUtils.class.getName(), stop.getStackTrace()[0].getClassName());
	}

	// Job 29
	@Test
	public void blockListAddsThroughTheContactPicker() {
		BlockList blockList = Robolectric.buildActivity(BlockList.class).setup().get();
		shadowOf(blockList).clickMenuItem(0);
		assertEquals(3, shadowOf(blockList).getNextStartedActivityForResult().requestCode);
	}
}
