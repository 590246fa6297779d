/*
 * Filters a ContactPicker as the user types. Each text change parses the query into search terms
 * and stores them on the picker. Non-empty terms are applied; empty terms are cleared and the
 * search is reset. The list is refreshed in both cases.
 */
package com.quanotor;

import android.support.v7.widget.SearchView;

class ContactSearchListener implements SearchView.OnQueryTextListener {
    final ContactPicker picker;

    ContactSearchListener(ContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ContactPicker.setSearchResults(this.picker, ChatDatabase.parseSearchTerms(newText));
        if (!ContactPicker.getSearchResults(this.picker).isEmpty()) {
            ContactPicker.applySearchResults(this.picker, ContactPicker.getSearchResults(this.picker));
            if (App.debugFlag != 0) {
                ContactPicker.setSearchResults(this.picker, null);
                ContactPicker.resetSearch(this.picker);
            }
        } else {
            // An empty parse result, such as after the text is cleared, nulls the stored terms so
            // the full list is shown again.
            ContactPicker.setSearchResults(this.picker, null);
            ContactPicker.resetSearch(this.picker);
        }
        ContactPicker.updateList(this.picker);
        return false;
    }
}
