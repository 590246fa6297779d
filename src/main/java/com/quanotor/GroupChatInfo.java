/*
 * Group info screen. onCreate builds a list whose header and footer hold the settings views and
 * whose rows are the participants. It registers an observer on App.messageSender and stores the
 * live instance in a static field so refreshIfCurrent can reach it. refreshInfo reloads the group
 * contact and starts GroupAvatarLoader and GroupInfoLoadTask. Adding, removing, renaming and
 * leaving go out as TimedRequest subclasses through sendGroupRequest, which needs network. The
 * package-level static helpers are how the listener and task classes read and fill the private
 * lists.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.MirroredInsetDrawable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

// Group info: photo and subject, media, live locations, mute and notification settings, and the participants,
// who can be added, removed, messaged or called; the group can be left from here.
public class GroupChatInfo extends ChatInfoActivity {
	private static final String EXTRA_JID = "jid";
	/**
	 * Request code for ContactPicker. A successful result carries the picked jid under EXTRA_JID.
	 */
	private static final int REQUEST_ADD_PARTICIPANT = 10;
	/**
	 * Context menu item ids for selectedContact. MENU_REMOVE is added only when
	 * JidUtils.isSubscribed(groupJid) holds.
	 */
	private static final int MENU_MESSAGE = 1;
	private static final int MENU_VIEW = 2;
	private static final int MENU_CALL = 3;
	private static final int MENU_REMOVE = 4;
	// Group request types of TimedRequest
	private static final int ADD_PARTICIPANTS = 0x0e;
	private static final int REMOVE_PARTICIPANTS = 0x1d;
	private static final int LEAVE = 0x0f;
	private static final int CHANGE_SUBJECT = 0x10;

	/**
	 * The most recently created screen. onDestroy clears it only while it still points to that
	 * screen, so destroying an older screen leaves a newer one reachable.
	 */
	private static GroupChatInfo current;

	private String groupJid;
	private Contact groupContact;
	private ChatInfoLayout chatInfoLayout;
	private ListView listView;
	private ImageView pictureView;
	private View showFriendsSwitch;
	private CompoundButton.OnCheckedChangeListener showFriendsListener;
	private ParticipantsAdapter participantsAdapter;
	/**
	 * Contacts of the members from the last load. refreshInfo searches it for the user's own
	 * contact.
	 */
	private final ArrayList participantList = new ArrayList();
	private final ArrayList contactList = new ArrayList();
	/**
	 * Maps jid to Contact for adds that were sent but not yet seen in a loaded member list.
	 * fillParticipants removes each jid once it appears there.
	 */
	private final HashMap pendingParticipants = new HashMap();
	/**
	 * The participant that the context menu and dialog 6 act on. When it is null, no context items
	 * are added.
	 */
	private Contact selectedContact;
	/**
	 * Only one load is kept: refreshInfo cancels the previous load before starting a new one, and
	 * onDestroy cancels it as well.
	 */
	private GroupInfoLoadTask loadTask;
	private final GroupChatInfoObserver observer = new GroupChatInfoObserver(this);

	public static void openGroupInfo(Contact group, Activity activity) {
		openGroupInfo(group.contactKey, activity, null);
	}

	public static void openGroupInfo(String jid, Activity activity, ActivityOptionsCompat options) {
		Intent intent = new Intent(activity, GroupChatInfo.class);
		intent.putExtra(EXTRA_JID, jid);
		ActivityCompat.startActivity(activity, intent, options == null ? null : options.toBundle());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportPostponeEnterTransition();
		groupJid = getIntent().getStringExtra(EXTRA_JID);
		groupContact = App.contactStore.getContact(groupJid);
		// Inflated without a parent because it becomes the whole content view.
		chatInfoLayout = (ChatInfoLayout) getLayoutInflater().inflate(R.layout.groupchat_info, null, false);
		setContentView(chatInfoLayout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setContentInsetsAbsolute(0, 0);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationIcon(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.ic_back_shadow)));

		listView = (ListView) findViewById(android.R.id.list);
		View header = getLayoutInflater().inflate(R.layout.groupchat_info_header, listView, false);
		// Passing false makes the header and footer non-selectable, so only participant rows act
		// as list items.
		listView.addHeaderView(header, null, false);
		View footer = getLayoutInflater().inflate(R.layout.groupchat_info_footer, listView, false);
		listView.addFooterView(footer, null, false);
		View padding = new View(this);
		listView.addFooterView(padding, null, false);
		chatInfoLayout.initHeader();
		chatInfoLayout.setCollapsedPadding(getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material), 0);
		participantsAdapter = new ParticipantsAdapter(this);
		listView.setAdapter(participantsAdapter);
		listView.setOnItemClickListener(new GroupMemberClickListener(this));
		// Long-pressing a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		chatInfoLayout.bindLayout(header, footer, padding, participantsAdapter);

		pictureView = (ImageView) findViewById(R.id.picture);
		chatInfoLayout.setOnPhotoClickListener(new PhotoClickListener(this));
		findViewById(R.id.add_participant_layout).setOnClickListener(new GroupChatInfoClickListener(this));
		findViewById(R.id.change_subject_btn).setOnClickListener(new GroupSubjectClickListener(this));
		findViewById(R.id.media_title).setOnClickListener(new GroupMediaClickListener(this));
		findViewById(R.id.locations_card).setOnClickListener(new RecentLocationsClickListener(this));
		findViewById(R.id.live_location_btn).setOnClickListener(new LiveLocationClickListener(this));
		findViewById(R.id.notifications_btn).setOnClickListener(new GroupChatInfoClickListener3(this));
		findViewById(R.id.mute_btn).setOnClickListener(new MuteClickListener(this));
		showFriendsSwitch = findViewById(R.id.show_friends_switch);
		showFriendsListener = new ShowFriendsCheckedListener(this);
		((CompoundButton) showFriendsSwitch).setOnCheckedChangeListener(showFriendsListener);

		// Paired with onDestroy, which removes the observer and clears current.
		current = this;
		App.messageSender.addObserver(observer);
		refreshInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateMuteInfo();
		runOnUiThread(new GroupChatInfoFriendsUpdater(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		App.messageSender.removeObserver(observer);
		if (loadTask != null) {
			// Cancelled with interruption allowed. A load that is still running on a destroyed
			// screen is stopped.
			loadTask.cancel(true);
		}
		if (current == this) {
			current = null;
		}
	}

	// Reloads subject, photo and participants.
	void refreshInfo() {
		groupContact = App.contactStore.getContact(groupJid);
		chatInfoLayout.setTitleText(groupContact.getDisplayName(this));
		// The user counts as a member only when signed in (a non-null jid) and their own Contact
		// is in the last loaded list, as decided by Contact equality.
		boolean participant = App.getJabberId() != null && participantList.contains(App.contactStore.getContact(App.getJabberId()));
		// Before the first load the list is empty, so this branch takes GroupChatDialogListener
		// just as it does for a member.
		findViewById(R.id.exit_group_btn).setOnClickListener(participant || participantList.isEmpty()
				? new GroupChatDialogListener(this) : new GroupInfoDialogListener(this));
		// The avatar loads on its own task every time. It is not tracked, so the cancel below does
		// not affect it.
		TaskRunner.execute(new GroupAvatarLoader(this), new Void[0]);
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		setSupportProgressBarIndeterminateVisibility(true);
		loadTask = new GroupInfoLoadTask(this);
		TaskRunner.execute(loadTask, new Void[0]);
	}

	private void updateMuteInfo() {
		NotificationSettings settings = ChatSettingsCache.getInstance(this).getSettings(groupJid);
		TextView muteInfo = (TextView) findViewById(R.id.mute_info);
		SwitchCompat muteSwitch = (SwitchCompat) findViewById(R.id.mute_switch);
		// The listener is detached so that setting the switch from the stored settings does not
		// fire MuteToggleListener. It is attached again at the end.
		muteSwitch.setOnCheckedChangeListener(null);
		if (settings.isMuteActive()) {
			muteInfo.setVisibility(View.VISIBLE);
			muteInfo.setText(DateFormatter.getMuteUntilText(this, settings.muteRemaining()));
			muteSwitch.setChecked(true);
		} else {
			muteInfo.setVisibility(View.GONE);
			muteSwitch.setChecked(false);
		}
		muteSwitch.setOnCheckedChangeListener(new MuteToggleListener(this));
	}

	private void sendGroupRequest(TimedRequest request) {
		// Offline, nothing is sent and a short toast is shown. A caller that already changed the
		// UI, such as addParticipant, keeps that change.
		if (!App.isNetworkConnected()) {
			App.showToast(this, R.string.network_required, 0);
			return;
		}
		App.sendGroupRequest(request);
	}

	private void addParticipant(String jid) {
		Contact contact = App.contactStore.getContact(jid);
		// The contact shows up at once as pending, before any reply. It stays pending until a
		// loaded list contains its jid.
		pendingParticipants.put(jid, contact);
		participantsAdapter.update(participantList, contactList, new ArrayList(pendingParticipants.values()), groupContact);
		Vector participants = new Vector();
		participants.add(jid);
		sendGroupRequest(new GroupChatRequest(this, groupJid, null, participants, ADD_PARTICIPANTS));
	}

	private void removeParticipant(String jid) {
		Vector participants = new Vector();
		participants.add(jid);
		sendGroupRequest(new GroupChatInfoUpdateTask(this, groupJid, null, participants, REMOVE_PARTICIPANTS));
	}

	private void changeSubject(String subject) {
		sendGroupRequest(new GroupChatInfoProgressTask(this, groupJid, subject, null, CHANGE_SUBJECT, null));
	}

	private void leave() {
		// This runs before the network check in sendGroupRequest, so it happens even when the
		// request is not sent.
		App.notifyListeners(groupJid, true);
		sendGroupRequest(new GroupChatInfoNotifyTask(this, groupJid, null, null, LEAVE));
	}

	private void openHome() {
		startActivity(new Intent(this, Main.getHomeActivityClass()));
		finish();
	}

	/**
	 * For example, 406 shows the rejected subject inside the message, and any code without a case
	 * gets the general subject error.
	 */
	private void showSubjectErrorCode(int code, String subject) {
		switch (code) {
			case 401:
				showMessageText(getString(R.string.group_error_subject_not_authorized));
				break;
			case 404:
				showMessageText(getString(R.string.group_error_subject_no_such_group));
				break;
			case 406:
				showMessageText(getString(R.string.group_error_subject_too_long, subject));
				break;
			default:
				showMessageText(getString(R.string.group_error_subject));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful pick adds the participant and skips the reload. A cancelled pick falls
		// through to the check below and only reloads.
		if (requestCode == REQUEST_ADD_PARTICIPANT && resultCode == RESULT_OK) {
			addParticipant(data.getStringExtra(EXTRA_JID));
			return;
		}
		// These request codes reload the group whatever the result was. All other codes go to the
		// base class.
		if (requestCode == REQUEST_ADD_PARTICIPANT || requestCode == 12 || requestCode == 14 || requestCode == 15) {
			refreshInfo();
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// The base class may still add its own items, but none are added for a participant unless
		// one is selected.
		if (selectedContact == null) {
			return;
		}
		String name = selectedContact.getDisplayName(this);
		menu.add(0, MENU_MESSAGE, 0, getString(R.string.message_contact_name, name));
		menu.add(0, MENU_VIEW, 0, getString(R.string.view_contact_name, name));
		menu.add(0, MENU_CALL, 0, getString(R.string.call_contact_name, name));
		if (JidUtils.isSubscribed(groupJid)) {
			menu.add(0, MENU_REMOVE, 0, getString(R.string.remove_contact_name_from_group, name));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_MESSAGE:
				startActivity(Conversation.createIntent(selectedContact));
				return true;
			case MENU_VIEW:
				ContactInfo.startContactInfo(selectedContact, this);
				return true;
			case MENU_CALL:
				App.startVoipCall(selectedContact, this, CallSource.CONTACT_INFO);
				return true;
			case MENU_REMOVE:
				// Asks for confirmation first. The dialog's OK button is handled by
				// GroupInfoDialogListener3.
				showDialog(6);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs 1 and 2 show the same exit text but use different listeners. Dialog 3 asks about
		// deleting, and dialog 50 edits the subject.
		switch (id) {
			case 1:
				return new AlertDialog.Builder(this).setMessage(getString(R.string.exit_group_dialog_title, groupContact.getDisplayName(this)))
						.setPositiveButton(R.string.exit, new GroupInfoClickListener(this))
						.setNegativeButton(R.string.cancel, new GroupInfoDialogListener2(this)).create();
			case 2:
				return new AlertDialog.Builder(this).setMessage(getString(R.string.exit_group_dialog_title, groupContact.getDisplayName(this)))
						.setPositiveButton(R.string.exit, new GroupExitListener(this))
						.setNegativeButton(R.string.cancel, new GroupChatInfoDialogListener2(this)).create();
			case 3:
				return new AlertDialog.Builder(this).setMessage(getString(R.string.delete_group_dialog_title, groupContact.getDisplayName(this)))
						.setPositiveButton(R.string.delete, new GroupChatInfoLeaveListener(this))
						.setNegativeButton(R.string.cancel, new GroupChatInfoDialogListener(this)).create();
			case 6:
				return new AlertDialog.Builder(this).setMessage(getString(R.string.remove_group_participant, selectedContact.getDisplayName(this),
						groupContact.getDisplayName(this)))
						.setPositiveButton(R.string.ok, new GroupInfoDialogListener3(this))
						.setNegativeButton(R.string.cancel, new RemoveDialogClickListener3(this)).create();
			case 50:
				// The completed text is passed to changeSubject, which sends a CHANGE_SUBJECT
				// request if the network is up.
				return new ProfileNameDialog(this, R.string.edit_group_subject, groupContact.getDisplayName(this), new StatusEditListener() {
					@Override
					public void onCompleted(String subject) {
						changeSubject(subject);
					}
				}, ConfigStore.batchSize, 0, R.string.no_empty_subject);
			default:
				return super.onCreateDialog(id);
		}
	}

	static String getGroupJid(GroupChatInfo info) {
		return info.groupJid;
	}

	static Contact getGroupContact(GroupChatInfo info) {
		return info.groupContact;
	}

	static ImageView getPictureView(GroupChatInfo info) {
		return info.pictureView;
	}

	static ListView getListView(GroupChatInfo info) {
		return info.listView;
	}

	static View getShowFriendsSwitch(GroupChatInfo info) {
		return info.showFriendsSwitch;
	}

	static CompoundButton.OnCheckedChangeListener getShowFriendsListener(GroupChatInfo info) {
		return info.showFriendsListener;
	}

	static Contact getSelectedContact(GroupChatInfo info) {
		return info.selectedContact;
	}

	static void setSelectedContact(GroupChatInfo info, Contact contact) {
		info.selectedContact = contact;
	}

	// Participants whose adding has not gone through; tapping one tries again.
	static HashMap getAdminContacts(GroupChatInfo info) {
		return info.pendingParticipants;
	}

	static ParticipantsAdapter getParticipantsAdapter(GroupChatInfo info) {
		return info.participantsAdapter;
	}

	static ArrayList getParticipantList(GroupChatInfo info) {
		return info.participantList;
	}

	static ArrayList getContactList(GroupChatInfo info) {
		return info.contactList;
	}

	/**
	 * Returns a new list each call, so changes to it do not reach the pending map.
	 */
	static ArrayList getPendingList(GroupChatInfo info) {
		return new ArrayList(info.pendingParticipants.values());
	}

	static Contact getGroupDetails(GroupChatInfo info) {
		return info.groupContact;
	}

	static void addParticipant(GroupChatInfo info, String jid) {
		info.addParticipant(jid);
	}

	static void removeParticipantChecked(GroupChatInfo info, String jid) {
		info.removeParticipant(jid);
	}

	static void leaveGroupRequest(GroupChatInfo info) {
		info.leave();
	}

	// Leaves the group, deletes its chat and goes back home.
	static void leaveGroup(GroupChatInfo info) {
		info.leave();
		App.retainName(info.groupJid);
		info.openHome();
	}

	static void openHome(GroupChatInfo info) {
		App.retainName(info.groupJid);
		info.openHome();
	}

	static void openAddParticipant(GroupChatInfo info) {
		info.startActivityForResult(new Intent(info, ContactPicker.class), REQUEST_ADD_PARTICIPANT);
	}

	static void fillParticipants(GroupChatInfo info, ArrayList jids) {
		// Rebuilt from jids each time. For example, with pending {a} and jids [a, b], the members
		// become a and b and nothing stays pending.
		info.participantList.clear();
		for (Object jid : jids) {
			info.participantList.add(App.contactStore.getContact((String) jid));
			info.pendingParticipants.remove(jid);
		}
		((TextView) info.findViewById(R.id.participants_info)).setText(NumberFormat.getInstance().format(info.participantList.size()));
	}

	static void showParticipantThumbnails(GroupChatInfo info, ArrayList contacts) {
		info.contactList.clear();
		// Replaces the list contents rather than appending to them.
		info.contactList.addAll(contacts);
	}

	static void showSubjectErrorCode(GroupChatInfo info, int code, String subject) {
		info.showSubjectErrorCode(code, subject);
	}

	static void showFriendsSection(GroupChatInfo info) {
		info.runOnUiThread(new GroupChatInfoFriendsUpdater(info));
	}

	static void updateMuteInfo(GroupChatInfo info) {
		info.updateMuteInfo();
	}

	static void scheduleListUpdate(GroupChatInfo info) {
		info.runOnUiThread(new GroupChatInfoRefreshTask(info));
	}

	static void refreshGroupDetails(GroupChatInfo info) {
		info.runOnUiThread(new GroupChatInfoRefreshTask(info));
	}

	static void refreshIfCurrent(String jid) {
		// The field is read once into a local so that the null check and the use see the same
		// screen.
		GroupChatInfo info = current;
		// jid must not be null. Only the live screen for the same group schedules a refresh on its
		// UI thread.
		if (info != null && jid.equals(info.groupJid)) {
			scheduleListUpdate(info);
		}
	}

	// The participant rows: those in the group, then those still being added.
	static class ParticipantsAdapter extends ArrayAdapter<Contact> {
		/**
		 * One loader per adapter, shared by all of its rows.
		 */
		private final AvatarLoader avatarLoader = new AvatarLoader();
		/**
		 * A copy of the pending contacts, used to label their rows.
		 */
		private final ArrayList pending = new ArrayList();

		ParticipantsAdapter(Context context) {
			super(context, R.layout.group_chat_info_row);
		}

		void update(ArrayList participants, ArrayList contacts, ArrayList pendingContacts, Contact group) {
			// Rows are rebuilt with members first and pending contacts after them, then the list
			// is notified once.
			clear();
			pending.clear();
			pending.addAll(pendingContacts);
			for (Object contact : participants) {
				add((Contact) contact);
			}
			for (Object contact : pendingContacts) {
				add((Contact) contact);
			}
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is fully rebound below, including its tag, so no old contact leaks
			// into it.
			View view = convertView != null ? convertView
					: ViewInflater.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.group_chat_info_row, parent, false);
			Contact contact = getItem(position);
			view.setTag(contact);
			((TextView) view.findViewById(R.id.name)).setText(contact.getDisplayName(getContext()));
			((TextView) view.findViewById(R.id.status)).setText(pending.contains(contact)
					? getContext().getString(R.string.group_participant_pending) : contact.status);
			avatarLoader.display(contact, (ImageView) view.findViewById(R.id.avatar));
			return view;
		}
	}
}
