/*
 * Routes taps on the contact picker list, with behaviour that depends on whether the fragment has
 * a map of selected contacts. With no selection map, a tap acts on its row: special rows share the
 * app or open help, a registered contact opens its conversation, and an unregistered contact gets
 * an invite. With a selection map, a tap on a registered contact row toggles that contact in or
 * out of the map. The selection count is capped by ConfigStore.cacheSize, and the row background
 * and title are updated after each change.
 */
package com.quanotor;

import android.view.View;
import android.widget.AdapterView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsFragment fragment;

    ContactsItemClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int flowFlag = App.flowFlag;
        // List positions run one ahead of adapter indexes, so a tap at position 3 reads adapter
        // row 2.
        final int positionIndex = position - 1;
        // A null selection map means normal mode, so the tap acts on the row directly instead of
        // toggling a selection.
        if (ContactsFragment.getSelectedContacts(fragment) == null) {
            if (ContactPickerAdapter3.isTellFriendsRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
                CallStats.logEventWithDetail(com.lanvedor.fieldstats.UiUsageType.TELL_A_FRIEND, com.lanvedor.fieldstats.UiDetailUsageType.CONTACTS_LIST);
                App.shareApp(fragment.getActivity());
                // When flowFlag is zero, handling ends after sharing; otherwise the remaining row
                // checks still run.
                if (flowFlag == 0) {
                    return;
                }
            }
            if (ContactPickerAdapter3.isHelpRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
                ContactsFragment.callOpenHelp(fragment);
                if (flowFlag == 0) {
                    return;
                }
            }
            if (ContactPickerAdapter3.isNoContactsRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
                return;
            }
            final Contact contact = ContactsFragment.getAdapter(fragment).getContact(positionIndex);
            // Registered contacts open their conversation; unregistered ones are offered an invite
            // instead.
            if (contact.registered) {
                fragment.startActivity(Conversation.createIntent(contact));
                if (flowFlag != 0) {
                    ContactsFragment.callInviteNonWaContact(fragment, contact);
                }
            } else {
                ContactsFragment.callInviteNonWaContact(fragment, contact);
            }
            if (flowFlag == 0) {
                return;
            }
        }
        // Selection mode: the tell-friends, help and no-contacts rows are ignored, and only
        // registered contacts can be toggled.
        if (!ContactPickerAdapter3.isTellFriendsRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
            if (!ContactPickerAdapter3.isHelpRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
                if (!ContactPickerAdapter3.isNoContactsRow(ContactsFragment.getAdapter(fragment), positionIndex)) {
                    final Contact contact2 = ContactsFragment.getAdapter(fragment).getContact(positionIndex);
                    if (contact2.registered) {
                        toggleSelection:
                        {
                            // A contact that is already selected is removed and its highlight
                            // cleared, and the break skips the add below. The contactKey is the
                            // map key, so a contact can be in the map at most once.
                            if (ContactsFragment.getSelectedContacts(fragment).containsKey(contact2.contactKey)) {
                                ContactsFragment.getSelectedContacts(fragment).remove(contact2.contactKey);
                                view.setBackgroundResource(0);
                                if (flowFlag == 0) {
                                    break toggleSelection;
                                }
                            }
                            // No more recipients may be selected once the broadcast limit is reached.
                            if (ConfigStore.cacheSize > 0 && ContactsFragment.getSelectedContacts(fragment).size() >= ConfigStore.cacheSize) {
                                ((BackupCallback) fragment.getActivity()).showMessageText(String.format(fragment.getString(R.string.broadcast_reach_limit), Integer.valueOf(ConfigStore.cacheSize)));
                                if (flowFlag != 0) {
                                    ContactsFragment.getSelectedContacts(fragment).put(contact2.contactKey, contact2);
                                    view.setBackgroundResource(R.drawable.contact_row_selection);
                                }
                            } else {
                                ContactsFragment.getSelectedContacts(fragment).put(contact2.contactKey, contact2);
                                view.setBackgroundResource(R.drawable.contact_row_selection);
                            }
                        }
                        // The title is refreshed after both removals and additions, but never for
                        // unregistered rows.
                        ContactsFragment.callUpdateSelectionTitle(fragment);
                    }
                }
            }
        }
    }
}
