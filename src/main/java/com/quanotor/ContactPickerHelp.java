/*
 * Shows a help screen for the contact picker. onCreate inflates the layout and wires a count
 * button to ContactPickerHelpClickListener. It also sets up a hidden list backed by an empty
 * contact list, and a checkbox whose starting state comes from App.isSavedEnabled. Clicks and
 * checkbox changes go to separate listener classes that each receive this activity. The screen
 * closes when the up button is pressed or when the contacts-updated message is dismissed.
 */
package com.quanotor;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ContactPickerHelp extends DialogToastListActivity{
    /**
     * Set once in the static block and logged at the start of every onCreate.
     */
    private static final String logTag;

    ContactPickerAdapter2 adapter;
    /**
     * Created empty in onCreate and passed to the adapter as its data list.
     */
    List contacts;
    boolean handledUpdate;
    TextView invisibleCountView;
    CheckBox useAllContactsCheckBox;

    static {
        // XOR-decode with a five-byte key, then pass the result through ApplyYou
        char[] chars = "".toCharArray();
        // The key cycles with the character index mod 5: index 7 gives 7 % 5 = 2, so key 30.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Logging happens before super.onCreate, so the tag is written even if setup below fails.
        Log.i(logTag);
        super.onCreate(bundle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.contact_picker_help);
        ((Button)findViewById(R.id.count_invisible_button)).setOnClickListener(new ContactPickerHelpClickListener(this));
        invisibleCountView = (TextView)findViewById(R.id.invisible_count);
        contacts = new ArrayList();
        adapter = new ContactPickerAdapter2(this, R.layout.contact_picker_help_row, contacts);
        getListView().setAdapter(adapter);
        // 4 is View.INVISIBLE, which keeps the count view's space in the layout. 8 is View.GONE,
        // which drops the list from layout until something makes it visible.
        invisibleCountView.setVisibility(4);
        getListView().setVisibility(8);
        useAllContactsCheckBox = (CheckBox)findViewById(R.id.use_all_contacts_cb);
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not fire ContactPickerHelpCheckedListener.
        useAllContactsCheckBox.setChecked(App.isSavedEnabled(this));
        useAllContactsCheckBox.setOnCheckedChangeListener(new ContactPickerHelpCheckedListener(this));
        // A click anywhere on the row holding the checkbox is routed to CheckToggleListener, not
        // only a click on the box itself.
        findViewById(R.id.use_all_contacts_checkbox_layout).setOnClickListener(new CheckToggleListener(this));
        ((ScrollView)findViewById(R.id.scroll_view)).post(new ScrollToBottom(this));
    }

    @Override
    public void onMessageDismissed(int i) {
        // Only the contacts-updated message closes the screen; other dismissed messages are
        // ignored.
        switch (i) {
            case R.string.contacts_help_contacts_updated:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        switch (menuitem.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and finishes the
            // activity. Returning false for other items lets other handlers process them.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }
}
