/*
 * Filter for the contacts picker. performFiltering gets matches from
 * ContactsFragment.callFilterContacts on the Filter's worker thread. publishResults runs on the UI
 * thread, stores the query and its tokens, rebuilds the fragment's visible list from the matches,
 * and notifies the adapter. The visible list is rebuilt only when the full contact list is
 * non-empty; otherwise only the adapter is notified.
 */
package com.quanotor;

import android.widget.Filter;

import java.util.ArrayList;

class ContactsFilter extends Filter {

    final ContactPickerAdapter3 contactsHolder;

    private ContactsFilter(ContactPickerAdapter3 contactspickeradapter3){
        super();
        contactsHolder = contactspickeradapter3;
    }

    ContactsFilter(ContactPickerAdapter3 contactspickeradapter3, ContactsTellFriendClickListener contactstellfriendclicklistener){
        this(contactspickeradapter3);
    }

    @Override
    protected FilterResults performFiltering(CharSequence charsequence) {
        FilterResults filterresults = new FilterResults();
        ArrayList arraylist = ContactsFragment.callFilterContacts(contactsHolder.fragment, charsequence);
        filterresults.values = arraylist;
        filterresults.count = arraylist.size();
        return filterresults;
    }

    @Override
    protected void publishResults(CharSequence charsequence, FilterResults filterresults) {
        if(!ContactsFragment.getAllContacts(contactsHolder.fragment).isEmpty()) {
            ContactsFragment.setFilterQuery(contactsHolder.fragment, charsequence);
            // The stored search terms come from ChatDatabase.tokenize; a null query is passed
            // through as null.
            ContactsFragment.setSearchResults(contactsHolder.fragment, ChatDatabase.tokenize(charsequence != null ? charsequence.toString() : null));
            ContactsFragment.getVisibleContacts(contactsHolder.fragment).clear();
            // With no matches, the third header takes the place of the results. The first and
            // second headers are always appended after the results.
            if(filterresults.count == 0) {
                ContactsFragment.getVisibleContacts(contactsHolder.fragment).add(ContactsFragment.getThirdHeader());
                if(App.debugFlag != 0) {
                    ContactsFragment.getVisibleContacts(contactsHolder.fragment).addAll((ArrayList)filterresults.values);
                }
            } else {
                ContactsFragment.getVisibleContacts(contactsHolder.fragment).addAll((ArrayList)filterresults.values);
            }
            ContactsFragment.getVisibleContacts(contactsHolder.fragment).add(ContactsFragment.getFirstHeader());
            ContactsFragment.getVisibleContacts(contactsHolder.fragment).add(ContactsFragment.getSecondHeader());
        }
        contactsHolder.notifyDataSetChanged();
    }
}
