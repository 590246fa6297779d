/*
 * Starts multi-selection from a long press on a contact row. The pressed position is mapped into
 * the picker's wrapped adapter, and special rows are consumed without effect. A blocked contact is
 * refused. Otherwise the selection is reset to just the pressed contact, selection mode starts and
 * the picker redraws.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;

class ContactLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactPickerPagerAdapter owner;
    final ListView list;

    ContactLongClickListener(ContactPickerPagerAdapter adapter, ListView listView) {
        owner = adapter;
        list = listView;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        ContactListAdapter contactAdapter;
        Contact contact;
        contactAdapter = ContactPicker.wrappedContactAdapter(owner.picker, list);
        // The list's positions count its header rows, while the adapter lookups below need the
        // position without them.
        position = ContactPicker.positionWithoutHeaders(owner.picker, list, position);
        // Returning true consumes the press on these rows, so no other long-press handling runs,
        // yet nothing is selected.
        if(ContactListAdapter.isTellFriendsAt(contactAdapter, position) || ContactListAdapter.isHelpAt(contactAdapter, position) || ContactListAdapter.isNoContactsAt(contactAdapter, position))
            return true;
        contact = contactAdapter.contactAt(position);
        // Returning false leaves the press unconsumed and the current selection untouched.
        if(BlockListManager.isBlocked(contact.contactKey))
            return false;
        // A fresh map replaces any earlier selection, so selection mode starts with this single
        // contact, keyed by its contact key.
        ContactPicker.setSelectedContacts(owner.picker, new HashMap());
        ContactPicker.getSelectedContacts(owner.picker).put(contact.contactKey, contact);
        owner.picker.startSelectionMode();
        ContactPicker.refreshPicker(owner.picker);
        return true;
    }
}
