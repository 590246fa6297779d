package com.quanotor;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.fieldstats.UiDetailUsageType;

class ContactPickerItemClickListener2
implements AdapterView.OnItemClickListener {
    final ListView listView;
    final ContactPickerPagerAdapter contactPickerAdapter;

    ContactPickerItemClickListener2(ContactPickerPagerAdapter contactPickerAdapter, ListView listView) {
        this.contactPickerAdapter = contactPickerAdapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read once so every branch sees the same value. When it is zero, each handled case
        // returns or breaks at once.
        int debug = App.DEBUG;
        ContactListAdapter cp = ContactPicker.wrappedContactAdapter(this.contactPickerAdapter.picker, this.listView);
        // From here on, position indexes the wrapped adapter used by every check below.
        position = ContactPicker.positionWithoutHeaders(this.contactPickerAdapter.picker, this.listView, position);
        // A null selection map means a tap acts at once rather than building a selection.
        if (ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker) == null) {
            if (ContactListAdapter.isTellFriendsAt(cp, position)) {
                CallStats.logEventWithDetail(UiUsageType.TELL_A_FRIEND, UiDetailUsageType.CONTACTPICKER_LIST);
                App.shareApp((Activity) this.contactPickerAdapter.picker);
                if (debug == 0) {
                    return;
                }
            }
            if (ContactListAdapter.isHelpAt(cp, position)) {
                ContactPicker.openHelp(this.contactPickerAdapter.picker);
                if (debug == 0) {
                    return;
                }
            }
            // The placeholder row returns whatever the debug flag, so contactAt is never called
            // for it.
            if (ContactListAdapter.isNoContactsAt(cp, position)) {
                return;
            }
            Contact contact = cp.contactAt(position);
            ContactPicker.openChatForContact(this.contactPickerAdapter.picker, contact);
            if (debug == 0) {
                return;
            }
        }
        // With a selection map, special rows are ignored.
        if (ContactListAdapter.isTellFriendsAt(cp, position) || ContactListAdapter.isHelpAt(cp, position) || ContactListAdapter.isNoContactsAt(cp, position)) {
            return;
        }
        Contact contact = cp.contactAt(position);
        // Labeled block, so that removing a contact can break past the add logic and still reach
        // refreshAdapters.
        selection: {
            if (ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker).containsKey(contact.contactKey)) {
                ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker).remove(contact.contactKey);
                view.setBackgroundResource(0);
                if (debug == 0) {
                    break selection;
                }
            }
            // A cacheSize of zero or less means no cap. At the cap, for example 10 selected with
            // cacheSize 10, the limit message is shown and nothing is added unless debug is set.
            if (ConfigStore.cacheSize > 0 && ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker).size() >= ConfigStore.cacheSize) {
                this.contactPickerAdapter.picker.showMessageText(String.format(this.contactPickerAdapter.picker.getString(R.string.broadcast_reach_limit), ConfigStore.cacheSize));
                if (debug != 0) {
                    ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker).put(contact.contactKey, contact);
                    view.setBackgroundResource(R.drawable.contact_row_selection);
                }
            } else {
                ContactPicker.getSelectedContacts(this.contactPickerAdapter.picker).put(contact.contactKey, contact);
                view.setBackgroundResource(R.drawable.contact_row_selection);
            }
        }
        // Reached after every selection change, including a refused add.
        ContactPicker.refreshAdapters(this.contactPickerAdapter.picker);
    }
}
