package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.Log;
import com.quanotor.contact.ContactSyncManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

// Picks a contact, group or recent chat. Depending on how it was started it opens a new chat or call, returns the
// pick to the caller (forward, pick a contact, add to a list), hands shared content to the chosen chat, or collects
// several contacts for a new group or broadcast list. Contacts are searchable and can be synced again.
public class ContactPicker extends DialogToastActivity {
	public static final String EXTRA_MODE = "mode";
	public static final String EXTRA_JID = "jid";
	static final int MODE_NEW_CHAT = 0;
	static final int MODE_RECENT = 1;
	static final int MODE_SHARE = 2;
	static final int MODE_PICK_CONTACT = 3;
	static final int MODE_GROUP_SELECT = 4;
	static final int MODE_CALL = 5;
	private static final int MENU_SEARCH = 1;
	private static final int MENU_REFRESH = 2;
	private static final int MENU_HELP = 3;

	private static final Contact HELP_ENTRY = new Contact((String) null);
	private static final Contact NO_CONTACTS_ENTRY = new Contact((String) null);
	private static final Contact TELL_FRIENDS_ENTRY = new Contact((String) null);
	private static final Contact EMPTY_ROW = new Contact((String) null);

	private int mode;
	private final Handler handler = new Handler();
	private final AvatarLoader photoLoader = new AvatarLoader();
	private final ArrayList allContacts = new ArrayList();
	private final ArrayList allGroups = new ArrayList();
	private final ArrayList allChats = new ArrayList();
	private final ArrayList contactsList = new ArrayList();
	private final ArrayList groupsList = new ArrayList();
	private final ArrayList chatsList = new ArrayList();
	private ContactListAdapter contactsAdapter;
	private ContactListAdapter groupsAdapter;
	private ContactListAdapter chatAdapter;
	private ArrayList searchResults;
	private ArrayList filterTerms;
	private String filterQuery;
	private HashMap selectedContacts;
	private Contact selection;
	private ActionMode actionMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(5);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mode = Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())
				? MODE_SHARE : intent.getIntExtra(EXTRA_MODE, getCallingActivity() != null ? MODE_PICK_CONTACT : MODE_NEW_CHAT);
		if (mode == MODE_GROUP_SELECT) {
			selectedContacts = new HashMap();
		}
		setContentView(R.layout.contact_picker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(mode == MODE_CALL ? R.string.menuitem_new_call : R.string.contact_picker_title);

		contactsAdapter = new ContactSectionAdapter(this, this, contactsList);
		groupsAdapter = new ContactListAdapter(this, this, groupsList);
		chatAdapter = new ContactListAdapter(this, this, chatsList);
		loadContacts();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ContactPickerPagerAdapter(this, null));
		if (pager.getAdapter().getCount() > 1) {
			((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
		} else {
			findViewById(R.id.tabs).setVisibility(android.view.View.GONE);
		}
		if (savedInstanceState == null) {
			setSupportProgressBarIndeterminateVisibility(true);
			com.lanvedor.util.TaskExecutor.execute(new ContactLoadTask(this, false));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem search = menu.add(0, MENU_SEARCH, 0, R.string.search).setIcon(R.drawable.ic_action_search);
		MenuItemCompat.setShowAsAction(search, MenuItemCompat.SHOW_AS_ACTION_ALWAYS | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
		searchView.setOnQueryTextListener(new ContactSearchListener(this));
		MenuItemCompat.setActionView(search, searchView);
		menu.add(0, MENU_REFRESH, 0, R.string.menuitem_refresh);
		menu.add(0, MENU_HELP, 0, R.string.contacts_help);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case MENU_REFRESH:
				setSupportProgressBarIndeterminateVisibility(true);
				com.lanvedor.util.TaskExecutor.execute(new ContactLoadTask(this, true));
				return true;
			case MENU_HELP:
				openHelp();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		String name = selection == null ? null : selection.getDisplayName(this);
		switch (id) {
			case 0:
				return new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_pick_contact, name))
						.setPositiveButton(R.string.ok, new ContactPickerOkListener(this))
						.setNegativeButton(R.string.cancel, new DialogDismissListener2(this)).create();
			case 1: {
				Dialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_sharing_title, name))
						.setPositiveButton(R.string.send, new ContactPickerDialogListener(this))
						.setNegativeButton(R.string.cancel, new ContactPickerDismissListener(this)).create();
				dialog.setOnCancelListener(new ContactPickerCancelListener2(this));
				return dialog;
			}
			case 2: {
				Dialog dialog = new AlertDialog.Builder(this).setMessage(R.string.tap_unblock_before_chat)
						.setPositiveButton(R.string.ok, new PickerDialogClickListener(this)).create();
				dialog.setOnCancelListener(new ContactPickerCancelListener(this));
				return dialog;
			}
			case 3: {
				Dialog dialog = new AlertDialog.Builder(this).setMessage(getString(R.string.confirm_forward_title, name))
						.setPositiveButton(R.string.send, new ContactPickerOkListener2(this))
						.setNegativeButton(R.string.cancel, null).create();
				dialog.setOnCancelListener(new ContactPickerExitListener(this));
				return dialog;
			}
			case 4:
				return new AlertDialog.Builder(this).setMessage(R.string.coldsync_account_expired)
						.setPositiveButton(R.string.ok, new ContactPickerDialogListener3(this))
						.setNegativeButton(R.string.cancel, new DismissDialog4ClickListener(this)).create();
			default:
				return super.onCreateDialog(id);
		}
	}

	// Long press on a contact: starts choosing several contacts for a new group or broadcast list.
	void startSelectionMode() {
		actionMode = startSupportActionMode(new ContactPickerActionCallback(this));
	}

	private void loadContacts() {
		allContacts.clear();
		allGroups.clear();
		allChats.clear();
		for (Object item : App.contactStore.getAllContacts()) {
			Contact contact = (Contact) item;
			if (contact.isGroup()) {
				allGroups.add(contact);
			} else if (contact.registered && !contact.isBroadcast()) {
				allContacts.add(contact);
			}
		}
		Collections.sort(allContacts, new ContactNameComparator2(this));
		Collections.sort(allGroups, new ContactNameComparator2(this));
		for (Object jid : ContactManager2.getAllKeys()) {
			allChats.add(App.contactStore.getContact((String) jid));
		}
		updateList();
	}

	// Fills the shown lists from the loaded ones, keeping what matches the search.
	private void updateList() {
		fill(contactsList, allContacts);
		fill(groupsList, allGroups);
		fill(chatsList, allChats);
		if (filterTerms == null && mode == MODE_NEW_CHAT) {
			if (contactsList.isEmpty()) {
				contactsList.add(NO_CONTACTS_ENTRY);
			}
			contactsList.add(TELL_FRIENDS_ENTRY);
			contactsList.add(HELP_ENTRY);
		}
		if (groupsList.isEmpty()) {
			groupsList.add(EMPTY_ROW);
		}
		if (chatsList.isEmpty()) {
			chatsList.add(EMPTY_ROW);
		}
		refreshAdapters();
	}

	private void fill(ArrayList shown, ArrayList all) {
		shown.clear();
		for (Object item : all) {
			if (filterTerms == null || ((Contact) item).matchesQuery(filterTerms)) {
				shown.add(item);
			}
		}
	}

	private ArrayList loadFilteredList() {
		ArrayList filtered = new ArrayList();
		for (Object item : allContacts) {
			Contact contact = (Contact) item;
			String name = contact.getDisplayName(this);
			if (name != null && name.toLowerCase().startsWith(filterQuery.toLowerCase())) {
				filtered.add(contact);
			}
		}
		return filtered;
	}

	private void refreshAdapters() {
		contactsAdapter.notifyDataSetChanged();
		groupsAdapter.notifyDataSetChanged();
		chatAdapter.notifyDataSetChanged();
		if (actionMode != null && selectedContacts != null) {
			actionMode.setTitle(String.valueOf(selectedContacts.size()));
		}
	}

	private void openChatForContact(Contact contact) {
		if (BlockListManager.isBlocked(contact.contactKey)) {
			showDialog(2);
			return;
		}
		selection = contact;
		switch (mode) {
			case MODE_CALL:
				App.startVoipCall(contact, this, CallSource.SELECT_CONTACT);
				finish();
				break;
			case MODE_PICK_CONTACT:
				showDialog(0);
				break;
			case MODE_SHARE:
				showDialog(getCallingActivity() != null ? 3 : 1);
				break;
			default:
				startActivity(Conversation.createIntent(contact));
				finish();
				break;
		}
	}

	private void openHelp() {
		startActivity(new Intent(this, ContactPickerHelp.class));
	}

	// The chat with the chosen contact, carrying what was shared.
	private Intent getResultIntent() {
		Intent intent = Conversation.createIntent(selection);
		intent.setAction(getIntent().getAction());
		intent.setType(getIntent().getType());
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		return intent;
	}

	// The answer to the caller: the chosen jid, or the chosen jids of a multiple selection.
	private Intent getChatIntent() {
		Intent intent = new Intent();
		if (selectedContacts != null) {
			StringBuilder jids = new StringBuilder();
			for (Object jid : selectedContacts.keySet()) {
				if (jids.length() != 0) {
					jids.append(',');
				}
				jids.append(jid);
			}
			intent.putExtra(EXTRA_JID, jids.toString());
		} else {
			intent.putExtra(EXTRA_JID, selection.contactKey);
		}
		return intent;
	}

	static Handler getHandler(ContactPicker picker) {
		return picker.handler;
	}

	static void logSyncState(ContactPicker picker) {
		Log.i(String.valueOf(ContactSyncManager.isSyncing()));
	}

	static void loadContacts(ContactPicker picker) {
		picker.loadContacts();
	}

	static void refreshAdapters(ContactPicker picker) {
		picker.refreshAdapters();
	}

	static void refreshContacts(ContactPicker picker) {
		picker.refreshAdapters();
	}

	static void refreshPicker(ContactPicker picker) {
		picker.refreshAdapters();
	}

	static void updateList(ContactPicker picker) {
		picker.updateList();
	}

	static boolean isRecentMode(ContactPicker picker) {
		return picker.mode == MODE_RECENT;
	}

	static boolean isShareMode(ContactPicker picker) {
		return picker.mode == MODE_SHARE;
	}

	static boolean isShareType(ContactPicker picker) {
		return picker.mode == MODE_SHARE;
	}

	static boolean isPickContactMode(ContactPicker picker) {
		return picker.mode == MODE_PICK_CONTACT;
	}

	static boolean isGroupSelect(ContactPicker picker) {
		return picker.mode == MODE_GROUP_SELECT;
	}

	static boolean isCallMode(ContactPicker picker) {
		return picker.mode == MODE_CALL;
	}

	static boolean hasUnknownContacts(ContactPicker picker) {
		return picker.mode == MODE_CALL;
	}

	static boolean isPlaceholderMode(ContactPicker picker) {
		return picker.allChats.isEmpty();
	}

	static boolean isEmptyMode(ContactPicker picker) {
		return picker.allContacts.isEmpty();
	}

	static ContactListAdapter getContactsAdapter(ContactPicker picker) {
		return picker.contactsAdapter;
	}

	static ContactListAdapter getPlaceholderAdapter(ContactPicker picker) {
		return picker.groupsAdapter;
	}

	static ContactListAdapter getChatAdapter(ContactPicker picker) {
		return picker.chatAdapter;
	}

	static ArrayList getContactsList(ContactPicker picker) {
		return picker.contactsList;
	}

	static ArrayList getGroupsList(ContactPicker picker) {
		return picker.groupsList;
	}

	static AvatarLoader getPhotoLoader(ContactPicker picker) {
		return picker.photoLoader;
	}

	static ArrayList getFilterTerms(ContactPicker picker) {
		return picker.filterTerms;
	}

	static ArrayList getSearchResults(ContactPicker picker) {
		return picker.searchResults;
	}

	static void setSearchResults(ContactPicker picker, ArrayList terms) {
		picker.searchResults = terms;
	}

	static void applySearchResults(ContactPicker picker, ArrayList terms) {
		picker.filterTerms = terms;
	}

	static void resetSearch(ContactPicker picker) {
		picker.filterTerms = null;
	}

	static void setFilterQuery(ContactPicker picker, String query) {
		picker.filterQuery = query;
	}

	static ArrayList loadFilteredList(ContactPicker picker) {
		return picker.loadFilteredList();
	}

	static void setFilteredContacts(ContactPicker picker, ArrayList contacts) {
		picker.contactsList.clear();
		picker.contactsList.addAll(contacts != null ? contacts : picker.allContacts);
	}

	static HashMap getSelectedContacts(ContactPicker picker) {
		return picker.selectedContacts;
	}

	static void setSelectedContacts(ContactPicker picker, HashMap contacts) {
		picker.selectedContacts = contacts;
	}

	static void setActionMode(ContactPicker picker, ActionMode actionMode) {
		picker.actionMode = actionMode;
	}

	static Contact getSelection(ContactPicker picker) {
		return picker.selection;
	}

	static Intent getResultIntent(ContactPicker picker) {
		return picker.getResultIntent();
	}

	static Intent getChatIntent(ContactPicker picker) {
		return picker.getChatIntent();
	}

	static void openChatForContact(ContactPicker picker, Contact contact) {
		picker.openChatForContact(contact);
	}

	static void openHelp(ContactPicker picker) {
		picker.openHelp();
	}

	static ContactListAdapter wrappedContactAdapter(ContactPicker picker, ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return (ContactListAdapter) adapter;
	}

	static int positionWithoutHeaders(ContactPicker picker, ListView list, int position) {
		return position - list.getHeaderViewsCount();
	}

	static boolean isEmptyRow(Contact contact) {
		return contact == EMPTY_ROW;
	}

	static Contact helpEntry() {
		return HELP_ENTRY;
	}

	static Contact noContactsEntry() {
		return NO_CONTACTS_ENTRY;
	}

	static Contact tellFriendsEntry() {
		return TELL_FRIENDS_ENTRY;
	}
}
