/*
 * Builds the Chats tab list from every known chat key, leaving archived chats out and counting
 * them for the footer. onActivityCreated inflates the drive header, group banner and archived
 * footer, wires the listeners, loads the list and binds GoogleDriveService; onDestroy removes the
 * status listener, the drive listener and the binding. Typed search text goes to the adapter's
 * filter. Every StatusListener callback posts a NotifyAdapterRunnable to the fragment's handler. A
 * long-press stores the pressed chat's jid in selectedJid, and the chosen action opens an info
 * screen, starts the archive animation or shows a dialog fragment that receives the jid as an
 * argument.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ListFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvedor.fieldstats.GroupCreationEntryPoint;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.qrcode.QrCodeActivity;

import java.util.ArrayList;
import java.util.Collection;

// The Chats tab: the list of chats that are not archived, searchable, with a long-press menu
// (open, archive, delete / exit, e-mail), a group creation banner, a row leading to the archived
// chats and a header that shows Google Drive backup progress while the backup service reports it.
public class ConversationsFragment extends ListFragment implements TextListener, ConversationsView, StatusListener {
	/**
	 * Ids of the long-press menu items, matched in onContextItemSelected.
	 */
	private static final int MENU_OPEN = 1;
	static final int MENU_ARCHIVE = 2;
	private static final int MENU_DELETE = 3;
	private static final int MENU_EMAIL = 4;
	/**
	 * Preference file and key behind getTipShownCount and persistCount.
	 */
	private static final String PREFS = "conversations";
	private static final String TIP_SHOWN_COUNT = "tip_shown_count";
	/**
	 * Argument key under which showDialog hands the jid to each dialog fragment.
	 */
	private static final String ARG_JID = "jid";

	View createGroupRow;
	View archivedCountView;
	private ConversationsAdapter adapter;
	/**
	 * TextHolder rows, one per jid. ConversationsAdapter reads this list directly for its count
	 * and items.
	 */
	private ArrayList conversationList;
	/**
	 * Number of archived chats, recomputed each time getAllConversations runs.
	 */
	private int archivedCount;
	/**
	 * Jid of the row last long-pressed; set in onCreateContextMenu and read by the menu action
	 * chosen afterwards.
	 */
	private String selectedJid;
	private View googleDriveHeader;
	private ImageView driveImageView;
	private ProgressBar driveProgressBar;
	private TextView driveBackupTitleView;
	private TextView driveBackupMessageView;
	private GoogleDriveService driveService;
	/**
	 * Listener given to the drive service, kept so onDestroy can remove it.
	 */
	private ConversationsHeaderHolder driveListener;
	/**
	 * Passed to both bindService and unbindService; the same instance must be used for both calls.
	 */
	private final ServiceConnection driveConnection = new DriveServiceConnection(this);
	/**
	 * Bound to the looper of the thread that creates the fragment. Status callbacks post through
	 * it, so the adapter is touched on that thread.
	 */
	private final Handler handler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return HomeActivity.attachScrollHeader(inflater.inflate(R.layout.conversations, container, false), this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView list = getListView();
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Headers and footer are added before setListAdapter below, because on older platform
		// versions addHeaderView throws once an adapter is set.
		googleDriveHeader = inflater.inflate(R.layout.conversations_gdrive_header, list, false);
		driveImageView = (ImageView) googleDriveHeader.findViewById(R.id.gdrive_image);
		driveImageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate));
		driveProgressBar = (ProgressBar) googleDriveHeader.findViewById(R.id.gdrive_progress_bar);
		driveBackupTitleView = (TextView) googleDriveHeader.findViewById(R.id.gdrive_title);
		driveBackupMessageView = (TextView) googleDriveHeader.findViewById(R.id.gdrive_message);
		googleDriveHeader.setOnClickListener(new SettingsDriveClickListener(this));
		// Added as not selectable, so taps reach only its own click listener and never the item
		// click listener.
		list.addHeaderView(googleDriveHeader, null, false);

		createGroupRow = inflater.inflate(R.layout.conversations_group_create_banner, list, false);
		createGroupRow.setOnClickListener(new BannerClickListener(this));
		createGroupRow.findViewById(R.id.group_create_banner_cancel).setOnClickListener(new GroupCreateBannerDismissListener(this));
		list.addHeaderView(createGroupRow, null, false);

		archivedCountView = inflater.inflate(R.layout.conversations_archived_row, list, false);
		archivedCountView.setOnClickListener(new OpenArchivedListener(this));
		list.addFooterView(archivedCountView, null, false);

		getView().findViewById(R.id.invite_btn).setOnClickListener(new ConversationsTellFriendClickListener(this));
		list.setDivider(new MirroredInsetDrawable(getResources().getDrawable(R.drawable.conversations_list_divider)));
		list.setOnItemClickListener(new ConversationsItemClickListener(this));
		list.setOnScrollListener(new ConversationScrollListener2(this));
		registerForContextMenu(list);
		setHasOptionsMenu(true);

		// The list must exist before the adapter is set, because the adapter's getCount reads it
		// at once.
		conversationList = getAllConversations();
		adapter = new ConversationsAdapter(this);
		setListAdapter(adapter);
		// updateViews uses createGroupRow and archivedCountView, so it runs only after both are
		// inflated.
		updateViews();
		App.addListener((StatusListener) this);
		// BIND_AUTO_CREATE creates the service if it is not running. driveService stays null until
		// the connection reports it.
		getActivity().bindService(new Intent(getActivity(), GoogleDriveService.class), driveConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		App.removeListener((StatusListener) this);
		// driveService is still null if the binding never connected, and then there is no listener
		// to remove.
		if (driveService != null) {
			driveService.removeListener(driveListener);
		}
		getActivity().unbindService(driveConnection);
	}

	// The chats shown when no search is on: all but the archived ones, whose number is kept.
	public ArrayList getAllConversations() {
		ArrayList rows = new ArrayList();
		int archived = 0;
		// Each key is counted once, either as archived or as a row. Example: 10 keys with 2
		// archived give 8 rows and archivedCount 2.
		for (Object jid : ContactManager2.getAllKeys()) {
			if (App.messageSender.isArchived((String) jid)) {
				archived++;
			} else {
				rows.add(new TextHolder((String) jid));
			}
		}
		archivedCount = archived;
		return rows;
	}

	private void updateViews() {
		boolean hasGroup = false;
		// The loop stops at the first group jid. The banner shows only when no group chat is
		// listed, the list is not empty and isArchivedList is false.
		for (Object row : conversationList) {
			if (Contact.isGroupJid(((TextHolder) row).getValue())) {
				hasGroup = true;
				break;
			}
		}
		createGroupRow.setVisibility(hasGroup || conversationList.isEmpty() || isArchivedList() ? View.GONE : View.VISIBLE);
		archivedCountView.setVisibility(archivedCount > 0 ? View.VISIBLE : View.GONE);
		((TextView) archivedCountView.findViewById(R.id.archived_count)).setText(getString(R.string.archived_chats_count, archivedCount));
		showDefaultEmptyView();
	}

	boolean isArchivedList() {
		// Overriding this to return true hides the group banner.
		return false;
	}

	private void showDefaultEmptyView() {
		View view = getView();
		boolean noContacts = App.contactStore.getContactCount() == 0;
		// With no contacts at all the no-contacts empty view is used, otherwise the plain one. The
		// other view is hidden, so only one of them can appear.
		View empty = view.findViewById(noContacts ? R.id.conversations_empty_no_contacts : R.id.conversations_empty);
		view.findViewById(noContacts ? R.id.conversations_empty : R.id.conversations_empty_no_contacts).setVisibility(View.GONE);
		getListView().setEmptyView(empty);
	}

	void reload() {
		conversationList = getAllConversations();
		updateViews();
		// reload replaces the list the adapter reads, so the adapter is told to redraw.
		adapter.notifyDataSetChanged();
	}

	private View findRowViewFor(String jid) {
		ListView list = getListView();
		// Only children now on screen are searched, so a chat scrolled out of view yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			Object tag = child.getTag();
			if (tag instanceof RowViewHolder && jid.equals(((RowViewHolder) tag).state.getValue())) {
				return child;
			}
		}
		return null;
	}

	@Override
	public void onText(CharSequence text) {
		// Filter.filter runs the filtering on a worker thread and publishes the results later on
		// the main thread.
		adapter.getFilter().filter(text);
	}

	@Override
	public void applyQuery(String text) {
		onText(text);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// The menu position counts the header views, so the item is read through the list rather
		// than the adapter. Rows that are not TextHolder get no menu.
		Object row = getListView().getItemAtPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		if (!(row instanceof TextHolder)) {
			return;
		}
		selectedJid = ((TextHolder) row).getValue();
		Contact contact = App.contactStore.getContact(selectedJid);
		menu.setHeaderTitle(contact.getDisplayName(getActivity()));
		menu.add(0, MENU_OPEN, 0, R.string.view_contact);
		menu.add(0, MENU_ARCHIVE, 0, R.string.archive_chat);
		// The delete item reads "exit group" for a group, "delete list" for a broadcast list and
		// "delete chat" otherwise.
		menu.add(0, MENU_DELETE, 0, Contact.isGroupJid(selectedJid) ? R.string.exit_group : contact.isBroadcast() ? R.string.delete_list : R.string.delete_chat);
		menu.add(0, MENU_EMAIL, 0, R.string.email_conversation);
	}

	// Home's chat menu, as Conversations handles it.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menuitem_new_conversation:
				startActivity(new Intent(getActivity(), ContactPicker.class));
				return true;
			case R.id.menuitem_new_group:
				// Counts groups whose jid contains the user's own number and that are not
				// inactive. Example: with maxCount 5 and five such groups, the limit message is
				// shown instead of NewGroup.
				int groupCount = 0;
				for (Object jid : ContactManager2.getAllKeys()) {
					if (JidUtils.isGroupJid((String) jid) && ((String) jid).contains(App.getMyNumber()) && !ContactInfo.isInactiveGroup((String) jid)) {
						groupCount++;
					}
				}
				if (groupCount >= ConfigStore.maxCount) {
					((DialogToastActivity) getActivity()).showMessageText(getString(R.string.group_creation_limit_reached, ConfigStore.maxCount));
				} else {
					startActivity(new Intent(getActivity(), NewGroup.class).putExtra(Conversations.strings[5], GroupCreationEntryPoint.MENU.getCode()));
				}
				return true;
			case R.id.menuitem_new_broadcast:
				startActivity(new Intent(getActivity(), ListMembersSelector.class));
				return true;
			case R.id.menuitem_scan_qr:
				// Web sessions open when any entries exist; otherwise the QR scanner opens only
				// with a network connection.
				if (LocationShareManager.hasEntries()) {
					startActivity(new Intent(getActivity(), WebSessionsActivity.class));
				} else if (App.isNetworkConnected()) {
					startActivity(new Intent(getActivity(), QrCodeActivity.class));
				} else {
					App.showToast(getActivity(), R.string.network_required, 0);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Until a chat row has been long-pressed there is no jid, so the item is handed to the
		// superclass.
		if (selectedJid == null) {
			return super.onContextItemSelected(item);
		}
		Contact contact = App.contactStore.getContact(selectedJid);
		switch (item.getItemId()) {
			case MENU_OPEN:
				if (Contact.isGroupJid(selectedJid)) {
					GroupChatInfo.openGroupInfo(contact, getActivity());
				} else if (contact.isBroadcast()) {
					ListChatInfo.start(contact, getActivity());
				} else if (contact.lookupKey == null) {
					showDialog(new ViewContactsNotSupportedDialogFragment(), selectedJid);
				} else {
					ContactInfo.startContactInfo(contact, getActivity());
				}
				return true;
			case MENU_ARCHIVE: {
				int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
				// The menu position is an adapter position; subtracting the first visible position
				// gives the index of the on-screen child. Example: position 12 with first visible
				// 9 is child 3. The listener receives the position for when the slide-out ends.
				View row = getListView().getChildAt(position - getListView().getFirstVisiblePosition());
				Animation animation = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
				animation.setAnimationListener(new ConversationsFragmentAnimationListener(this, position));
				row.startAnimation(animation);
				return true;
			}
			case MENU_DELETE:
				if (Contact.isGroupJid(selectedJid)) {
					showDialog(new ExitGroupDialogFragment(), selectedJid);
				} else if (contact.isBroadcast()) {
					showDialog(new DeleteBroadcastListDialogFragment(), selectedJid);
				} else {
					showDialog(new DeleteContactDialogFragment(), selectedJid);
				}
				return true;
			case MENU_EMAIL:
				showDialog(new EmailConversationMediaChoiceDialogFragment(), selectedJid);
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	private void showDialog(DialogFragment dialog, String jid) {
		Bundle args = new Bundle();
		// The jid travels in the fragment arguments, which are kept when the dialog is recreated.
		args.putString(ARG_JID, jid);
		dialog.setArguments(args);
		dialog.show(getFragmentManager(), null);
	}

	@Override
	public void onReset() {
		// Every StatusListener callback posts the same runnable, so a contact change refreshes the
		// list on the handler's thread, whatever thread reported it.
		handler.post(new NotifyAdapterRunnable(this));
	}

	@Override
	public void onNameChanged(String contactKey) {
		handler.post(new NotifyAdapterRunnable(this));
	}

	@Override
	public void onItemsChanged(Collection contactKeys) {
		handler.post(new NotifyAdapterRunnable(this));
	}

	@Override
	public void onSelected(String contactKey) {
		handler.post(new NotifyAdapterRunnable(this));
	}

	@Override
	public void onDeleted(String contactKey) {
		handler.post(new NotifyAdapterRunnable(this));
	}

	@Override
	public void onUpdated(String contactKey) {
		handler.post(new NotifyAdapterRunnable(this));
	}

	// How often a chat was deleted or left from this list (the archive tip is shown to those who do it often).
	static int getTipShownCount() {
		// Mode 0 is private mode. The count is 0 until persistCount first stores one.
		return App.instance.getSharedPreferences(PREFS, 0).getInt(TIP_SHOWN_COUNT, 0);
	}

	static void persistCount(int count) {
		SharedPreferences.Editor editor = App.instance.getSharedPreferences(PREFS, 0).edit();
		editor.putInt(TIP_SHOWN_COUNT, count);
		// commit writes synchronously and returns only after the value is saved.
		editor.commit();
	}

	static void notifyFragmentAdapter(ConversationsFragment fragment) {
		// Reload runs only while the fragment is added, because reload uses getView and getString.
		if (fragment.isAdded()) {
			fragment.reload();
		}
	}

	static void showDefaultEmptyView(ConversationsFragment fragment) {
		fragment.showDefaultEmptyView();
	}

	static View findRowViewFor(ConversationsFragment fragment, String jid) {
		return fragment.findRowViewFor(jid);
	}

	static ListView getListView2(ConversationsFragment fragment) {
		return fragment.getListView();
	}

	static ConversationsAdapter getAdapter(ConversationsFragment fragment) {
		return fragment.adapter;
	}

	static int getArchivedCount(ConversationsFragment fragment) {
		return fragment.archivedCount;
	}

	static ArrayList getConversationList(ConversationsFragment fragment) {
		return fragment.conversationList;
	}

	static void setConversationList(ConversationsFragment fragment, ArrayList list) {
		fragment.conversationList = list;
	}

	static String getSelectedJid(ConversationsFragment fragment) {
		return fragment.selectedJid;
	}

	/**
	 * Sets selectedJid.
	 */
	static void setSearchText(ConversationsFragment fragment, String jid) {
		fragment.selectedJid = jid;
	}

	static View getGoogleDriveHeader(ConversationsFragment fragment) {
		return fragment.googleDriveHeader;
	}

	static void setGoogleDriveHeader(ConversationsFragment fragment, View header) {
		fragment.googleDriveHeader = header;
	}

	static ImageView getDriveImageView(ConversationsFragment fragment) {
		return fragment.driveImageView;
	}

	static ProgressBar getDriveProgressBar(ConversationsFragment fragment) {
		return fragment.driveProgressBar;
	}

	static TextView getDriveBackupTitleView(ConversationsFragment fragment) {
		return fragment.driveBackupTitleView;
	}

	static TextView getDriveBackupMessageView(ConversationsFragment fragment) {
		return fragment.driveBackupMessageView;
	}

	static GoogleDriveService getDriveService(ConversationsFragment fragment) {
		return fragment.driveService;
	}

	static void setDriveService(ConversationsFragment fragment, GoogleDriveService service) {
		fragment.driveService = service;
	}

	static ConversationsHeaderHolder getDriveListener(ConversationsFragment fragment) {
		return fragment.driveListener;
	}

	static void setDriveListener(ConversationsFragment fragment, ConversationsHeaderHolder listener) {
		fragment.driveListener = listener;
	}

	private static String jidOf(DialogFragment dialog) {
		// Each dialog below that names a chat reads its jid from the ARG_JID argument set by
		// showDialog.
		return dialog.getArguments().getString(ARG_JID);
	}

	private static String nameOf(DialogFragment dialog) {
		return App.contactStore.getContact(jidOf(dialog)).getDisplayName(dialog.getActivity());
	}

	public static class DeleteContactDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.delete_confirmation, nameOf(this)))
					.setPositiveButton(R.string.delete, new ContactDeleteDialogListener(this, App.contactStore.getContact(jidOf(this))))
					.setNegativeButton(R.string.cancel, new DismissDialogListener2(this)).create();
		}
	}

	public static class DeleteGroupDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// This dialog resolves its contact through ContactManager2.resolveContact rather than
			// contactStore.
			return new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.delete_group_dialog_title, nameOf(this)))
					.setPositiveButton(R.string.delete, new DeleteGroupDialogListener(this, ContactManager2.resolveContact(jidOf(this))))
					.setNegativeButton(R.string.cancel, new DismissClickListener(this)).create();
		}
	}

	public static class ExitGroupDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.exit_group_dialog_title, nameOf(this)))
					.setPositiveButton(R.string.exit, new ExitGroupConfirmListener(this, App.contactStore.getContact(jidOf(this))))
					.setNegativeButton(R.string.cancel, new ExitGroupDialogListener(this)).create();
		}
	}

	public static class DeleteBroadcastListDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Contact list = App.contactStore.getContact(jidOf(this));
			String name = list.getDisplayName(getActivity());
			// An empty list name switches to the unnamed message, so the text never shows a blank
			// name.
			String message = TextUtils.isEmpty(name) ? getString(R.string.delete_list_unnamed_dialog_title)
					: getString(R.string.delete_list_dialog_title, name);
			return new AlertDialog.Builder(getActivity()).setMessage(message)
					.setPositiveButton(R.string.delete_list, new DeleteBroadcastConfirmListener(this, list))
					.setNegativeButton(R.string.cancel, new DismissDialogListener3(this)).create();
		}
	}

	public static class ViewContactsNotSupportedDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setMessage(R.string.view_contact_unsupport)
					.setPositiveButton(R.string.ok, new ViewContactsDismissListener(this)).create();
		}
	}

	public static class EmailConversationMediaChoiceDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Contact contact = App.contactStore.getContact(jidOf(this));
			return new AlertDialog.Builder(getActivity()).setMessage(R.string.email_conversation_ask_about_media)
					.setPositiveButton(R.string.attach_media, new EmailMediaChoiceClickListener2(this, contact))
					.setNegativeButton(R.string.cancel, null).create();
		}
	}

	public static class ClearAllMessagesDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// This dialog and the next take no jid; they apply to all chats.
			return new AlertDialog.Builder(getActivity()).setMessage(R.string.clear_all_chats_ask)
					.setPositiveButton(R.string.ok, new ClearAllMessagesClickListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		}
	}

	public static class DeleteAllMessagesDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			return new AlertDialog.Builder(getActivity()).setMessage(R.string.delete_all_chats_ask)
					.setPositiveButton(R.string.delete_all, new DeleteAllMessagesClickListener(this))
					.setNegativeButton(R.string.cancel, null).create();
		}
	}
}
