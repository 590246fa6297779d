/*
 * List adapter behind the contact autocomplete of a MultipleContactsSelector. ContactsFilter2,
 * created in the constructor, supplies the results; it or other code stores them through the
 * static setItems, and getCount reports zero until then. getView builds each row from the
 * selector's shared state: its photo loader, its filtered contacts for name highlighting, and the
 * block list for the status line. Two status-text fragments are built once in the static
 * initializer.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvedor.util.MentionSpanner;
import com.lanvedor.util.TextFormatter;

import java.util.ArrayList;

class AutocompleteAdapter extends BaseAdapter implements Filterable {

    private Filter filter;
    /**
     * Contact rows currently shown; null until setItems is called, and getItemAt casts each
     * element to Contact.
     */
    private ArrayList items;
    final MultipleContactsSelector selector;
    
    private static final String strings[];

    public AutocompleteAdapter(MultipleContactsSelector multiplecontactsselector) {
        selector = multiplecontactsselector;
        filter = new ContactsFilter2(this, null);
    }

    /**
     * Static setter that returns the list it was given, so a caller can assign it and use it in
     * one expression.
     */
    static ArrayList setItems(AutocompleteAdapter autocompleteadapter, ArrayList arraylist) {
        autocompleteadapter.items = arraylist;
        return arraylist;
    }

    public Contact getItemAt(int i) {
        return (Contact) items.get(i);
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        Contact contact = getItemAt(i);
        // Recycled row views are reused, and only a null convertView inflates a fresh row layout.
        if (view == null) {
            view = ViewInflater.inflate(selector.getLayoutInflater(), R.layout.autocomplete_list_row, null);
        }
        MultipleContactsSelector.getDisposables(selector).display(contact, (ImageView) view.findViewById(R.id.contactpicker_row_photo));
        TextView textview = (TextView) view.findViewById(R.id.contact_name);
        DisplayScale.applyBoldTypeface(textview);
        String s = contact.getDisplayName(selector);
        selector.contactInput.getText().toString().toLowerCase();
        // The display name goes through MentionSpanner together with the selector's filtered
        // contacts, which decide which parts get spans.
        textview.setText(MentionSpanner.applySpans(selector, null, s, MultipleContactsSelector.getFilteredContacts(selector)));
        TextView textview1 = (TextView) view.findViewById(R.id.contact_status);
        status: {
            // For a blocked contact the row turns grey (-7829368 is 0xFF888888), shows the unblock
            // hint and accepts long clicks. With App.debugFlag at zero, the break skips the normal
            // branch; otherwise that branch runs and overwrites the text, colour and long-click
            // setting.
            if (BlockListManager.isBlocked(contact.contactKey)) {
                textview1.setText(R.string.unblock_before_messaging);
                textview.setTextColor(-7829368);
                view.setLongClickable(true);
                if (App.debugFlag == 0) {
                    break status;
                }
            }
            // A known status gets strings[0] appended, while a null status uses strings[1] alone.
            // The result is formatted with the status view's paint.
            String s1 = contact.status != null ? (new StringBuilder()).append(contact.status).append(strings[0]).toString() : strings[1];
            textview.setTextColor(0xff000000);
            textview1.setText(TextFormatter.format(s1, selector.getBaseContext(), textview1.getPaint()));
            view.setLongClickable(false);
        }
        CharSequence charsequence = contact.getPhoneTypeLabel(selector.getResources());
        if (charsequence != null) {
            ((TextView) view.findViewById(R.id.contacts_phone_type)).setText(charsequence);
        }
        // The row view carries its Contact as its tag.
        view.setTag(contact);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    static {
        // XOR-decodes the stored strings
        String[] encoded = {"", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on the character index modulo 5, so indexes 0, 5 and 10 use
                // 118, and index 7 uses 101.
                switch (i % 5) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 99;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            // Each result is interned and passed through ApplyYou before it is stored at the same
            // index as its source.
            strings[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }
}
