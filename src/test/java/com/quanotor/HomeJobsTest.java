package com.quanotor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(shadows = HomeDrawableInflaterShadow.class)
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void register() {
		App.saveAuthPair(App.instance, "31", "612345678");
		App.markConnected();
		App.messageSender.initialize();
		RegistrationWorker.setBusy();
	}

	private static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// The contact store's database name is a hidden (empty) string: opening it throws here, as it would on a device.
	private static void assertStopsAtHiddenContactDb(ActivityController<?> controller) {
		StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, controller::setup);
		assertTrue(Arrays.toString(stop.getStackTrace()).contains("contact.ContactDatabaseHelper.getReadableDatabase"));
	}

	@Test
	public void homeOpensOnTheChatsTabOfThreeAndItsMenuOpensSettings() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		shadowOf(home).clickMenuItem(R.id.menuitem_settings);
		assertEquals(Settings.class.getName(), nextStarted(home));
	}

	@Test
	public void homeBeforeTheRegistrationEndsGoesBackToMain() {
		App.storeInt(App.instance, 1);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
		assertTrue(home.isFinishing());
		assertEquals(Main.class.getName(), nextStarted(home));
	}

	@Test
	public void homeKeepsTheExpiryAndWrongClockDialogs() {
		long now = System.currentTimeMillis();
		App.recordTimestamps(now, now - 1000L);
		HomeActivity expired = Robolectric.buildActivity(HomeActivity.class).create().start().get();
		assertNotNull(expired.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.SoftwareExpiredDialogFragment.class.getName()));
		App.recordTimestamps(now + 2 * 86400000L, 0L);
		HomeActivity skewed = Robolectric.buildActivity(HomeActivity.class).create().start().get();
		assertNotNull(skewed.getSupportFragmentManager().findFragmentByTag(DialogToastActivity.ClockWrongDialogFragment.class.getName()));
	}

	@Test
	public void chatListShowsAStoredChatAndItsArchiveRowOpensTheArchivedChats() {
		App.messageSender.setChatSubject("111-222", "Team", 1L);
		App.messageSender.setChatSubject("333-444", "Old team", 1L);
		App.messageSender.setArchived("333-444", true);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		assertStopsAtHiddenContactDb(controller);
		ConversationsFragment chats = null;
		for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ConversationsFragment) {
				chats = (ConversationsFragment) fragment;
			}
		}
		assertEquals(1, chats.getListAdapter().getCount());
		HeaderViewListAdapter rows = (HeaderViewListAdapter) chats.getListView().getAdapter();
		rows.getView(rows.getCount() - 1, null, chats.getListView()).performClick();
		assertEquals(ArchivedConversationsActivity.class.getName(), nextStarted(controller.get()));
	}

	@Test
	public void contactPickersStopAtTheHiddenContactDb() {
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(ContactPicker.class));
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(MultipleContactPicker.class));
	}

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

	@Test
	public void quickContactCardStopsWithoutItsHiddenJidExtra() {
		// the name of the extra that carries the contact is hidden: the card gets no jid and the contact lookup throws
		assertThrows(NullPointerException.class, Robolectric.buildActivity(QuickContactActivity.class)::setup);
	}

	@Test
	public void newGroupStopsAtItsHiddenSettingsTableAndMembersAtTheContactDb() {
		// ConfigStore decodes its hidden, empty string table in its static block: the class can't load
		assertThrows(LinkageError.class, Robolectric.buildActivity(NewGroup.class)::setup);
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(GroupMembersSelector.class));
	}

	@Test
	public void groupInfoLooksUpTheGroupInTheContactDb() {
		Intent intent = new Intent(App.instance, GroupChatInfo.class).putExtra("jid", "111-222");
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(GroupChatInfo.class, intent));
	}

	@Test
	public void broadcastListsOpenAndNewListMembersStopAtTheContactDb() {
		Broadcasts broadcasts = Robolectric.buildActivity(Broadcasts.class).setup().get();
		assertFalse(broadcasts.isFinishing());
		assertEquals(0, broadcasts.getListView().getAdapter().getCount());
		assertStopsAtHiddenContactDb(Robolectric.buildActivity(ListMembersSelector.class));
		// the name of the extra that carries the list's jid is hidden: the info screen's contact lookup throws
		assertThrows(NullPointerException.class, Robolectric.buildActivity(ListChatInfo.class)::setup);
	}

	@Test
	public void contactInfoStopsWithoutItsHiddenJidExtra() {
		// the name of the extra that carries the contact is hidden: the jid checks get null
		assertThrows(NullPointerException.class, Robolectric.buildActivity(ContactInfo.class)::setup);
	}

	@Test
	public void blockListAddsThroughTheContactPicker() {
		BlockList blockList = Robolectric.buildActivity(BlockList.class).setup().get();
		shadowOf(blockList).clickMenuItem(0);
		assertEquals(3, shadowOf(blockList).getNextStartedActivityForResult().requestCode);
	}
}
