/*
 * Lets the user tick contacts in a list narrowed by a search box, up to a limit read from the
 * launching intent. onCreate loads and sorts every contact once, then filter rebuilds the shown
 * subset each time the search text changes. The click listeners, the adapter and the other helper
 * classes reach the picker's private state through the static accessors at the bottom of the
 * class. The action bar subtitle shows the selection count, either alone or against the limit.
 */
package com.quanotor;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// Picks up to a given number of contacts by ticking them in a searchable list; "done" returns their jids.
public class MultipleContactPicker extends DialogToastActivity {
	public static final String EXTRA_MAX_SELECTION = "max_selection";
	public static final String EXTRA_LIMIT_MESSAGE = "limit_message";

	/**
	 * A LinkedHashSet keeps each jid once and keeps them in the order they were ticked.
	 */
	private final Set<String> selectedJids = new LinkedHashSet<String>();
	/**
	 * The full sorted contact list; it is filled once in onCreate and never filtered.
	 */
	private final ArrayList contacts = new ArrayList();
	/**
	 * The adapter's backing list; filter clears and refills this same instance, so the adapter
	 * keeps seeing the current subset.
	 */
	private final ArrayList shownContacts = new ArrayList();
	private final AvatarLoader photoLoader = new AvatarLoader();
	/**
	 * The tokenized words of the latest query, rebuilt by filter and read by other classes through
	 * getSearchTerms.
	 */
	private ArrayList searchTerms = new ArrayList();
	private int maxSelection;
	private int limitMessageResId;
	private ContactPickerAdapter adapter;
	private ListView contactList;
	private EditText searchField;
	private View clearSearchButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_contact_picker);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// With no limit in the intent the limit becomes Integer.MAX_VALUE, which
		// updateSelectedCount treats as unlimited.
		maxSelection = getIntent().getIntExtra(EXTRA_MAX_SELECTION, Integer.MAX_VALUE);
		limitMessageResId = getIntent().getIntExtra(EXTRA_LIMIT_MESSAGE, R.string.multiple_select_reach_limit);

		contacts.addAll(App.contactStore.getAllContacts());
		// Sorting happens only here, so every filtered view keeps this order.
		Collections.sort(contacts, new ContactNameComparator2(this));
		adapter = new ContactPickerAdapter(this, this, R.layout.multiple_contact_picker_row, shownContacts);
		contactList = (ListView) findViewById(android.R.id.list);
		contactList.setAdapter(adapter);
		contactList.setOnItemClickListener(new ContactPickerItemClickListener(this));

		searchField = (EditText) findViewById(R.id.search_src_text);
		clearSearchButton = findViewById(R.id.search_clear);
		clearSearchButton.setOnClickListener(new PickerClearClickListener(this));
		searchField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text to clear.
				clearSearchButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
				filter(s.toString());
			}
		});
		findViewById(R.id.button_tell_a_friend).setOnClickListener(new ContactPickerClickListener(this));
		findViewById(R.id.done).setOnClickListener(new SelectionDoneListener(this));
		// Fills the list at first with every contact, because an empty query matches all.
		filter("");
		// Starts the subtitle at zero, which is the state before any tick.
		updateSelectedCount(0);
	}

	// Shows the contacts whose name has every typed word; an empty result is one placeholder row.
	private void filter(String query) {
		searchTerms = ChatDatabase.tokenize(query);
		shownContacts.clear();
		for (Object item : contacts) {
			Contact contact = (Contact) item;
			// An empty query skips matchesQuery and keeps every contact.
			if (TextUtils.isEmpty(query) || contact.matchesQuery(searchTerms)) {
				shownContacts.add(contact);
			}
		}
		if (shownContacts.isEmpty()) {
			// A null entry stands for "no results"; isPlaceholderContact is how other code
			// recognizes that row.
			shownContacts.add(null);
		}
		adapter.notifyDataSetChanged();
		// Runs after the data change has been posted to the list, so it acts on the refreshed
		// rows.
		contactList.post(new PickerScrollRunnable(this));
	}

	private void updateSelectedCount(int count) {
		// With a limit, two ticked out of five shows as n_of_m_selected filled with 2 and 5;
		// without one, the subtitle is just "2".
		getSupportActionBar().setSubtitle(maxSelection == Integer.MAX_VALUE ? String.valueOf(count)
				: getString(R.string.n_of_m_selected, count, maxSelection));
	}

	public ListView getContactList() {
		return contactList;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Only the null row that filter adds for an empty result counts as a placeholder.
	 */
	static boolean isPlaceholderContact(Contact contact) {
		return contact == null;
	}

	static Set getSelectedJids(MultipleContactPicker picker) {
		return picker.selectedJids;
	}

	static int getMaxSelection(MultipleContactPicker picker) {
		return picker.maxSelection;
	}

	static int getRequestId(MultipleContactPicker picker) {
		return picker.maxSelection;
	}

	static int getLimitMessageResId(MultipleContactPicker picker) {
		return picker.limitMessageResId;
	}

	static int getMaxSelections(MultipleContactPicker picker) {
		return picker.limitMessageResId;
	}

	static ArrayList getContacts(MultipleContactPicker picker) {
		return picker.contacts;
	}

	static ArrayList getAllContacts(MultipleContactPicker picker) {
		return picker.contacts;
	}

	static ContactPickerAdapter getAdapter(MultipleContactPicker picker) {
		return picker.adapter;
	}

	static AvatarLoader getPhotoLoader(MultipleContactPicker picker) {
		return picker.photoLoader;
	}

	static EditText getSearchField(MultipleContactPicker picker) {
		return picker.searchField;
	}

	static EditText getSearchEditText(MultipleContactPicker picker) {
		return picker.searchField;
	}

	static View getClearSearchButton(MultipleContactPicker picker) {
		return picker.clearSearchButton;
	}

	static ArrayList getSearchTerms(MultipleContactPicker picker) {
		return picker.searchTerms;
	}

	/**
	 * True while the search field holds any text.
	 */
	static boolean isSearchVisible(MultipleContactPicker picker) {
		return picker.searchField.length() > 0;
	}

	static void updateSelectedCount(MultipleContactPicker picker, int count) {
		picker.updateSelectedCount(count);
	}

	static void showSelectedCount(MultipleContactPicker picker, int count) {
		picker.updateSelectedCount(count);
	}
}
