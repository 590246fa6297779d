/*
 * Filter for the contact picker list that does all its work in publishResults. The query is
 * escaped for the chat database and stored on the picker, the picker's filtered list is rebuilt,
 * and then the adapter is told to redraw. performFiltering returns empty results, so the filtered
 * data comes from ContactPicker.loadFilteredList rather than from FilterResults.
 */
package com.quanotor;

import android.widget.Filter;

import java.util.ArrayList;

class ContactFilter extends Filter {
    final ContactListAdapter owner;

    private ContactFilter(ContactListAdapter contactPickerAdapter) {
        owner = contactPickerAdapter;
    }

    /**
     * The second argument is ignored; only the adapter is kept.
     */
    ContactFilter(ContactListAdapter contactPickerAdapter, Object pickerPageChangeListener) {
        this(contactPickerAdapter);
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence charSequence) {
        Filter.FilterResults results = new FilterResults();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        String query = constraint == null ? null : constraint.toString();
        String escapedQuery = ChatDatabase.escapeQuery(query);
        ContactPicker.setFilterQuery(owner.picker, escapedQuery);

        // A null or empty constraint sets the filtered list to null, while any text reloads it
        // from the picker after the escaped query has been set.
        if (constraint == null || constraint.length() == 0) {
            ContactPicker.setFilteredContacts(owner.picker, (ArrayList) null);
            if (App.flipbackDebug != 0) {
                ContactPicker.setFilteredContacts(owner.picker, ContactPicker.loadFilteredList(owner.picker));
            }
        } else {
            ContactPicker.setFilteredContacts(owner.picker, ContactPicker.loadFilteredList(owner.picker));
        }
        owner.notifyDataSetChanged();
    }
}
