/*
 * Drives the contacts multi-select action mode. It adds two always-visible menu items, and on a
 * tap it joins the keys of the fragment's selected-contacts map into one string. That string goes
 * as an extra to either the list member selector or the new group screen. The extra keys come from
 * a static table built when the class loads, and destroying the mode clears the fragment's
 * selection and action mode reference and refreshes its adapter.
 */
package com.quanotor;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.lanvedor.fieldstats.GroupCreationEntryPoint;

import java.util.Set;

class ContactsActionModeCallback implements ActionMode.Callback {

    final ContactsFragment fragment;

    ContactsActionModeCallback(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Intent extra keys: index 0 for the broadcast selection, 1 for the group entry point, 2 for
     * the group selection.
     */
    private static final String[] lookupStrings = new String[3];

    static {
        String encoded = "";
        int state = -1;
        int slot = 0;
        // Each pass decodes encoded and stores it in slot; the state switch then picks the next
        // slot, filling slots 0, 1 and 2 in that order before the final break leaves the loop.
        while (true) {
            char[] stringChars = encoded.toCharArray();
            int stringLen = stringChars.length;
            // Every char is XORed with one of five keys chosen by its index mod 5, so index 7 uses
            // the key for 7 % 5 = 2.
            for (int index = 0; stringLen > index; index++) {
                char c = stringChars[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 13;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 38;
                        break;
                    default:
                        key = 34;
                        break;
                }
                stringChars[index] = (char) (key ^ c);
            }
            // The XORed text is interned and passed through ApplyYou before it is stored.
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
            switch (state) {
                case 0:
                    lookupStrings[slot] = decoded;
                    slot = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    lookupStrings[slot] = decoded;
                    break;
                default:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Read once, so both cases and their loops see the same value for the whole click.
        int debugFlag = App.debugFlag;
        switch (menuItem.getItemId()) {
            case R.id.menuitem_new_broadcast:
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the selected keys, putting the separator literal between entries but not
                // before the first.
                for (String str : (Set<String>) ContactsFragment.getSelectedContacts(fragment).keySet()) {
                    if (stringBuilder.length() != 0) {
                        stringBuilder.append("");
                    }
                    stringBuilder.append(str);
                    // With the flag nonzero the loop stops after the first key, so only one entry
                    // is sent.
                    if (debugFlag != 0) {
                        break;
                    }
                }
                Intent intent = new Intent(fragment.getActivity(), ListMembersSelector.class);
                intent.putExtra(lookupStrings[0], stringBuilder.toString());
                fragment.startActivity(intent);
                // With the flag zero the broadcast action ends here; every path returns false and
                // never finishes the action mode itself.
                if (debugFlag == 0) {
                    return false;
                }
                // With the flag set, the new group action runs as well
            case R.id.menuitem_new_group:
                StringBuilder stringBuilder2 = new StringBuilder();
                for (String str : (Set<String>) ContactsFragment.getSelectedContacts(fragment).keySet()) {
                    if (stringBuilder2.length() != 0) {
                        stringBuilder2.append("");
                    }
                    stringBuilder2.append(str);
                    if (debugFlag != 0) {
                        break;
                    }
                }
                Intent intent2 = new Intent(fragment.getActivity(), NewGroup.class);
                // The new group screen gets the multiselect entry point code and the joined
                // selection under separate keys.
                intent2.putExtra(lookupStrings[1], GroupCreationEntryPoint.MULTISELECT.getCode());
                intent2.putExtra(lookupStrings[2], stringBuilder2.toString());
                fragment.startActivity(intent2);
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        // Both items use SHOW_AS_ACTION_ALWAYS with WITH_TEXT, so they sit in the bar with their
        // labels instead of in an overflow menu.
        MenuItem menu_item = menu.add(0, R.id.menuitem_new_broadcast, 0, R.string.new_broadcast);
        MenuItemCompat.setShowAsAction(menu_item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS| MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        MenuItem menu_item2 = menu.add(0, R.id.menuitem_new_group, 0, R.string.menuitem_groupchat);
        MenuItemCompat.setShowAsAction(menu_item2, MenuItemCompat.SHOW_AS_ACTION_ALWAYS| MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
        // Returning true lets the action mode start; false would cancel it.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Dropping the selection map and then notifying the adapter lets the list redraw with
        // nothing selected.
        ContactsFragment.setSelectedContacts(fragment, null);
        ContactsFragment.getAdapter(fragment).notifyDataSetChanged();
        ContactsFragment.setActionMode(fragment, null);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // False tells the framework the menu was not changed after creation.
        return false;
    }
}
