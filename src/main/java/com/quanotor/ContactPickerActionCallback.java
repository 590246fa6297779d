/*
 * Action-mode callback for a contact picker's multi-select mode that offers a broadcast action and
 * a group action. Either action joins the selected contact keys into one string, passes it as an
 * intent extra to the list-members or new-group screen, and finishes the picker. Ending the mode
 * clears the selection, refreshes the contact list and drops the picker's reference to the mode.
 * Extra names come from the static EXTRA_KEYS table: index 1 is used for broadcast, and indexes 0
 * and 2 for group.
 */
package com.quanotor;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvedor.fieldstats.GroupCreationEntryPoint;

import java.util.HashMap;
import java.util.Set;

class ContactPickerActionCallback implements ActionMode.Callback {
    /**
     * Extra names are resolved once at class load: index 1 holds the broadcast member list, index
     * 0 the group member list, and index 2 the group entry point code.
     */
    private static final String[] EXTRA_KEYS = {
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern()),
            jo.yousef.whatsapp.yo.ApplyYou("".intern())};
    final ContactPicker picker;

    ContactPickerActionCallback(ContactPicker contactPicker) {
        this.picker = contactPicker;
    }

    @Override // android.support.v7.view.ActionMode.Callback
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        int i = App.debugFlag;
        switch (menuItem.getItemId()) {
            case R.id.menuitem_new_broadcast:
                StringBuilder sb = new StringBuilder();
                // Keys of the picker's selection map are joined in the map's iteration order, with
                // the separator string placed before every key but the first; keys a and b give a,
                // separator, b.
                for (String str : (Set<String>) ContactPicker.getSelectedContacts(this.picker).keySet()) {
                    if (sb.length() != 0) {
                        sb.append("");
                    }
                    sb.append(str);
                    if (i != 0) {
                        break;
                    }
                }
                Intent intent = new Intent(this.picker, ListMembersSelector.class);
                intent.putExtra(EXTRA_KEYS[1], sb.toString());
                this.picker.startActivity(intent);
                // Finishing the picker right after the launch removes it from the back stack, so
                // Back from the broadcast screen does not return to the selection.
                this.picker.finish();
                if (i == 0) {
                    return false;
                }
                // otherwise continues with the group action
            case R.id.menuitem_new_group:
                StringBuilder sb2 = new StringBuilder();
                for (String str2 : (Set<String>) ContactPicker.getSelectedContacts(this.picker).keySet()) {
                    if (sb2.length() != 0) {
                        sb2.append("");
                    }
                    sb2.append(str2);
                    if (i != 0) {
                        break;
                    }
                }
                Intent intent2 = new Intent(this.picker, NewGroup.class);
                // Records that the group was started from multi-select, using the code of
                // GroupCreationEntryPoint.MULTISELECT.
                intent2.putExtra(EXTRA_KEYS[2], GroupCreationEntryPoint.MULTISELECT.getCode());
                intent2.putExtra(EXTRA_KEYS[0], sb2.toString());
                this.picker.startActivity(intent2);
                this.picker.finish();
                break;
        }
        // Returns false on every path; unknown item ids fall out of the switch with nothing done.
        return false;
    }

    @Override // android.support.v7.view.ActionMode.Callback
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Flag 6 combines show-if-room (2) and with-text (4), so each action sits in the bar with
        // its label when space allows.
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_broadcast, 0, R.string.new_broadcast), 6);
        MenuItemCompat.setShowAsAction(menu.add(0, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat), 6);
        return true;
    }

    @Override // android.support.v7.view.ActionMode.Callback
    public void onDestroyActionMode(ActionMode actionMode) {
        // Runs on any exit from the mode, after an action or when the user dismisses it; the
        // selection is nulled before the refresh so that the refresh sees no selection.
        ContactPicker.setSelectedContacts(this.picker, (HashMap) null);
        ContactPicker.refreshContacts(this.picker);
        ContactPicker.setActionMode(this.picker, (ActionMode) null);
    }

    @Override // android.support.v7.view.ActionMode.Callback
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // The menu needs no changes after creation, so false tells the framework it was not
        // updated.
        return false;
    }
}
