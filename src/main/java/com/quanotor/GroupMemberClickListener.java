/*
 * Handles a tap on a group member. Contacts found in the info screen's admin-contacts map are
 * passed to addParticipant; others become the selected contact and open the row's context menu.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class GroupMemberClickListener implements AdapterView.OnItemClickListener {
    final GroupChatInfo info;

    GroupMemberClickListener(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows without a Contact tag are ignored.
        Contact contact = (Contact) view.getTag();
        if (contact != null && GroupChatInfo.getAdminContacts(this.info).containsKey(contact.contactKey)) {
            GroupChatInfo.addParticipant(this.info, contact.contactKey);
            // With the flag at zero, a contact from the admin map never reaches the context menu.
            if (App.controlFlag == 0) {
                return;
            }
        }
        if (contact != null) {
            GroupChatInfo.setSelectedContact(this.info, contact);
            view.showContextMenu();
        }
    }
}
