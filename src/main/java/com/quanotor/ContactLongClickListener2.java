/*
 * On a long press of a registered, unblocked contact, starts the contacts fragment's multi-select
 * action mode with that contact as the only selection.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ContactLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    ContactLongClickListener2(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The list position is shifted down by one so that it indexes the adapter's rows.
        int contactIdx = position - 1;
        if (ContactPickerAdapter3.isTellFriendsRow(ContactsFragment.getAdapter(this.fragment), contactIdx) || ContactPickerAdapter3.isHelpRow(ContactsFragment.getAdapter(this.fragment), contactIdx) || ContactPickerAdapter3.isNoContactsRow(ContactsFragment.getAdapter(this.fragment), contactIdx)) {
            // Special rows consume the press without selecting anything.
            return true;
        }
        Contact contact = ContactsFragment.getAdapter(this.fragment).getContact(contactIdx);
        if (contact.registered) {
            if (BlockListManager.isBlocked(contact.contactKey)) {
                // Returning false leaves the long press unconsumed for blocked contacts.
                return false;
            }
            // A fresh map, keyed by contactKey, replaces any earlier selection.
            ContactsFragment.setSelectedContacts(this.fragment, new HashMap());
            ContactsFragment.getSelectedContacts(this.fragment).put(contact.contactKey, contact);
            this.fragment.startActionMode();
            ContactsFragment.callUpdateSelectionTitle(this.fragment);
        }
        return true;
    }
}
