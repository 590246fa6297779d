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
        ContactPickerAdapter5 contactAdapter;
        Contact contact;
        contactAdapter = ContactPicker.wrappedContactAdapter(owner.picker, list);
        position = ContactPicker.positionWithoutHeaders(owner.picker, list, position);
        if(ContactPickerAdapter5.isTellFriendsAt(contactAdapter, position) || ContactPickerAdapter5.isHelpAt(contactAdapter, position) || ContactPickerAdapter5.isNoContactsAt(contactAdapter, position))
            return true;
        contact = contactAdapter.getContact(position);
        if(BlockListManager.isBlocked(contact.contactKey))
            return false;
        ContactPicker.setSelectionState(owner.picker, new HashMap());
        ContactPicker.getSelectionState(owner.picker).put(contact.contactKey, contact);
        owner.picker.startSelectionMode();
        ContactPicker.refreshPicker(owner.picker);
        return true;
    }
}
