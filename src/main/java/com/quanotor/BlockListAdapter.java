/*
 * List adapter that renders blocked contacts as contact-picker rows showing the photo, the bold
 * display name and the contact's normalized JID. Where libphonenumber can parse it, that JID is
 * formatted as an international number. A new LinearLayout is inflated when no view is recycled;
 * otherwise the recycled view is reused. Three strings decoded once in the static block supply the
 * layout inflater service name, the default parsing region and a warning prefix.
 */
package com.quanotor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lanvedor.util.Log;

import java.util.List;

class BlockListAdapter extends ArrayAdapter<Contact> {
    /**
     * Holds decoded strings: index 2 is the service name for the LayoutInflater, index 1 the
     * default region for phone parsing, and index 0 the prefix of the format-failure warning.
     */
    private static final String[] contacts;
    final BlockList blockList;

    public BlockListAdapter(BlockList blockList, Context context, int viewResId, List<Contact> contacts) {
        super(context, viewResId, contacts);
        this.blockList = blockList;
    }

    static {
        String[] strings = new String[3];
        String str = "";
        // State -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2 and then leaves
        // the loop. Characters are XORed with keys 53, 98, 102, 76, 78, chosen by position modulo
        // 5.
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 102;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 78;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    str = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        contacts = strings;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ret;
        Contact contact = (Contact) getItem(position);
        if (convertView == null) {
            ret = new LinearLayout(getContext());
            ViewInflater.inflate((LayoutInflater) getContext().getSystemService(contacts[2]), R.layout.contact_picker_row, ret, true);
            // 8 is View.GONE, so the phone type label is hidden on each newly inflated row.
            ret.findViewById(R.id.contactpicker_row_phone_type).setVisibility(8);
            if (App.debugFlag != 0) {
                ret = (LinearLayout) convertView;
            }
        } else {
            ret = (LinearLayout) convertView;
        }
        ImageView contactPhotoIV = (ImageView) ret.findViewById(R.id.contactpicker_row_photo);
        // The block list's observer loads the contact photo into this row's image view.
        BlockList.getObserver(this.blockList).display(contact, contactPhotoIV);
        TextView contactNameTV = (TextView) ret.findViewById(R.id.contactpicker_row_name);
        DisplayScale.applyBoldTypeface(contactNameTV);
        contactNameTV.setText(contact.getDisplayName(getContext()));

        TextView contactStatusTV = (TextView) ret.findViewById(R.id.contactpicker_row_status);
        DisplayScale.applyRegularTypeface(contactStatusTV);
        // The normalized JID is shown unchanged unless it can be parsed and formatted. On any
        // exception, the raw value stays and a warning is logged with its cause.
        String status = contact.getNormalizedJid();
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            // The value is parsed with the decoded default region, then formatted in the
            // INTERNATIONAL style, which starts with a plus sign and the country code.
            status = phoneNumberUtil.format(phoneNumberUtil.parse(status, contacts[1]), PhoneNumberFormat.INTERNATIONAL);
        } catch (Exception e) {
            Log.logWarnWithCause(contacts[0] + status, e);
        }
        contactStatusTV.setText(status);
        return ret;
    }
}
