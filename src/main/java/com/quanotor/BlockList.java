/*
 * An activity that lists blocked contacts. It builds a sorted list of Contact objects from
 * BlockListManager's blocked keys and shows it through BlockListAdapter. The user can unblock a
 * contact from the context menu, or pick one in ContactPicker, whose result is then blocked. The
 * list stays current through App's StatusListener callbacks and ContactsChangedEvent on the event
 * bus, which onCreate registers and onDestroy removes, also cancelling the avatar loader there.
 * The adapter holds the same list instance, so refreshList refills it in place and then notifies
 * the adapter.
 */
package com.quanotor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanvedor.util.WeakDrawableSpan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class BlockList extends DialogToastListActivity implements StatusListener {
    /**
     * By use below, slots 0 and 1 name the extras sent to ContactPicker, and slot 2 names the
     * extra read from its result.
     */
    private static final String[] strings;

    static {
        // The default branch fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and
        // publishes the array.
        String[] decodedStrings = new String[3];
        String encodedMarker = "";
        int index = -1;
        String[] result = decodedStrings;
        int slot = 0;
        while (true) {
            char[] chars = encodedMarker.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key chosen by its position modulo 5, and the result
            // goes through ApplyYou before it is stored.
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int mod = i % 5;
                int mask;
                if (mod == 0) {
                    mask = 24;
                } else if (mod == 1) {
                    mask = 53;
                } else if (mod == 2) {
                    mask = 39;
                } else if (mod == 3) {
                    mask = 29;
                } else {
                    mask = 71;
                }
                chars[i] = (char)(c ^ mask);
            }
            String resolved = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (index) {
                case 0:
                    decodedStrings[slot] = resolved;
                    slot = 2;
                    decodedStrings = result;
                    encodedMarker = "";
                    index = 1;
                    continue;
                case 1:
                    decodedStrings[slot] = resolved;
                    strings = result;
                    break;
                default:
                    decodedStrings[slot] = resolved;
                    encodedMarker = "";
                    slot = 1;
                    decodedStrings = result;
                    index = 0;
                    continue;
            }
            break;
        }
    }

    private BlockListAdapter adapter;
    /**
     * Other code reaches this through getObserver, and onDestroy cancels it.
     */
    private AvatarLoader observer;
    /**
     * The adapter is given this instance, so it must be cleared and refilled, never reassigned.
     */
    private ArrayList blockedContacts;

    public BlockList() {
        blockedContacts = new ArrayList();
        observer = new AvatarLoader();
    }

    /**
     * A static accessor that gives code holding a BlockList its avatar loader.
     */
    static AvatarLoader getObserver(BlockList blockList) {
        return blockList.observer;
    }

    private void refreshList() {
        loadContacts();
        adapter.notifyDataSetChanged();
    }

    /**
     * Each blocked key is looked up in the contact store, and an unknown key still appears as a
     * bare Contact built from it. With App.debugFlag at 0, a found contact skips the bare one;
     * otherwise both are added.
     */
    private void loadContacts() {
        int frd = App.debugFlag;
        blockedContacts.clear();
        for (Enumeration e = BlockListManager.getBlockedList().keys(); e.hasMoreElements();) {
            try {
                String jid = (String)e.nextElement();
                Contact c = App.contactStore.findByJid(jid);
                if (c != null) {
                    blockedContacts.add(c);
                    if (frd == 0) {
                        continue;
                    }
                }
                blockedContacts.add(new Contact(jid));
            } catch (NoSuchElementException ex) {
                if (frd != 0)
                    break;
            }
        }
        // Sorting by display name uses the application context, so the comparator does not hold on
        // to this activity.
        Collections.sort(blockedContacts, new ContactNameComparator2(this.getApplicationContext()));
    }

    /**
     * With a recorded sync time, the description is shown with an inline icon. Without one, or
     * with a nonzero App.debugFlag, the network-required text is shown instead.
     */
    private void updateDescription() {
        TextView tv = (TextView) findViewById(R.id.block_list_desc);
        if (BlockListManager.hasSyncTime()) {
            tv.setText(WeakDrawableSpan.createSpan(getResources().getString(R.string.block_list_desc),
                    getResources().getDrawable(R.drawable.ic_add_person_tip), tv.getPaint()));
            if (App.debugFlag == 0) {
                return;
            }
        }
        tv.setText(R.string.network_required);
    }

    @Override
    public void onNameChanged(String s) {
    }

    @Override
    public void onReset() {
        refreshList();
    }

    @Override
    public void onItemsChanged(Collection modifiedContactKeys) {
        refreshList();
    }

    @Override
    public void onSelected(String contactKey) {
        refreshList();
    }

    @Override
    public void onDeleted(String contactKey) {
        refreshList();
    }

    @Override
    public void onUpdated(String contactKey) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 3, which is the picker launched from the
        // options menu, blocks the contact named in the returned extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    BlockListManager.blockContact(this, true, data.getStringExtra(strings[2]));
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The row is found by the position in the context menu info, and item id 0 is the unblock
        // entry added in onCreateContextMenu.
        Contact contact = (Contact) getListView().getItemAtPosition(info.position);
        switch (item.getItemId()) {
            case 0:
                BlockListManager.blockContact(this, false, contact.contactKey);
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.block_list);
        // The list is loaded before the adapter is built, so the first draw already has data.
        loadContacts();
        updateDescription();
        adapter = new BlockListAdapter(this, this, R.layout.contact_picker_row, blockedContacts);
        setListAdapter(adapter);
        // When the list is empty, the empty-state view is shown instead.
        getListView().setEmptyView(findViewById(R.id.block_list_empty));
        registerForContextMenu(getListView());
        getListView().setOnItemClickListener(new BlockListItemClickListener(this));
        App.addListener((StatusListener) this);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Contact contact = (Contact) getListView().getItemAtPosition(info.position);
        super.onCreateContextMenu(menu, v, menuInfo);
        // The contact's display name is put into the unblock label.
        menu.add(Menu.NONE, 0, 0, String.format(getString(R.string.block_list_menu_unblock), contact.getDisplayName(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 0, 0, R.string.menuitem_add).setIcon(R.drawable.ic_action_add_person),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        observer.cancel();
        App.removeListener((StatusListener) this);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEvent(ContactsChangedEvent event) {
        refreshList();
        updateDescription();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int frd = App.debugFlag;
        switch (item.getItemId()) {
            case 0:
                // Collects the keys of the current blocked contacts into one string extra, sent
                // with a boolean extra, and starts the picker with request code 3. A nonzero
                // App.debugFlag stops after the first key.
                Intent intent = new Intent(this, ContactPicker.class);
                StringBuilder sb = new StringBuilder();
                for (Contact c : (ArrayList<Contact>) blockedContacts) {
                    sb.append(c.contactKey).append("");
                    if (frd != 0) {
                        break;
                    }
                }
                intent.putExtra(strings[1], true);
                intent.putExtra(strings[0], sb.toString());
                startActivityForResult(intent, 3);
                break;

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        // True is returned for every item, including ones that are not handled.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
