/*
 * Filters an autocomplete adapter's contacts by the typed text. Filtering turns the query into
 * search terms with ChatDatabase.getSearchTerms. It keeps each contact that matches those terms
 * and whose contactKey the selector does not already contain. Publishing hands the list to the
 * adapter, passes the same search terms to the selector and refreshes the adapter.
 */
package com.quanotor;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

class ContactsFilter2
extends Filter {
    final AutocompleteAdapter adapter;

    private ContactsFilter2(AutocompleteAdapter autocompleteAdapter) {
        this.adapter = autocompleteAdapter;
    }

    /**
     * The second argument is not used; this only delegates to the private constructor.
     */
    ContactsFilter2(AutocompleteAdapter autocompleteAdapter, ContactPickerClickListener2 contactPickerClickListener2) {
        this(autocompleteAdapter);
    }

    @Override
    public CharSequence convertResultToString(Object object) {
        // Shows a chosen contact as its display name; any other object falls back to Filter's
        // default conversion.
        if (object != null && object instanceof Contact) {
            return ((Contact)object).getDisplayName(this.adapter.selector);
        }
        return super.convertResultToString(object);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        // Android's Filter runs this method on a worker thread and publishResults on the UI
        // thread.
        int n = App.debugFlag;
        Filter.FilterResults filterResults = new Filter.FilterResults();
        // For an empty or null query, values stays null and count stays 0, so publishResults
        // passes null to setItems.
        if (!TextUtils.isEmpty((CharSequence)charSequence)) {
            ArrayList<Contact> arrayList = new ArrayList<Contact>();
            ArrayList arrayList2 = ChatDatabase.getSearchTerms(charSequence.toString());
            Iterator iterator = MultipleContactsSelector.getAllContacts(this.adapter.selector).iterator();
            while (iterator.hasNext()) {
                Contact contact = (Contact)iterator.next();
                if (contact.matchesQuery(arrayList2) && !MultipleContactsSelector.containsNumber(this.adapter.selector, contact.contactKey)) {
                    arrayList.add(contact);
                }
                if (n != 0) break;
            }
            filterResults.values = arrayList;
            filterResults.count = arrayList.size();
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        AutocompleteAdapter.setItems(this.adapter, (ArrayList)filterResults.values);
        // A null query is passed on as null to getSearchTerms, not as a string.
        String string = charSequence == null ? null : charSequence.toString();
        MultipleContactsSelector.setFilteredContacts(this.adapter.selector, ChatDatabase.getSearchTerms(string));
        this.adapter.notifyDataSetChanged();
    }
}
