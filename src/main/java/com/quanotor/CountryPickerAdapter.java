/*
 * ArrayAdapter over StringQuad rows that lists countries and highlights the row matching the given
 * code or name. getCount reports at least one row, so an empty list still shows one placeholder
 * row, which getView builds. For a non-empty list, getView reuses a recycled row only if it
 * already holds the country layout. It then fills in the name, a secondary name that shows only
 * when it differs, and the code text, and it colours and checkmarks the selected row. The static
 * initializer fills the string table used for service lookups and warning logs.
 */
package com.quanotor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.util.List;

final class CountryPickerAdapter extends ArrayAdapter {
    /**
     * Five entries, set once by the static initializer; getSystemService receives indices 2 and 3
     * and casts the result to LayoutInflater, and indices 0, 1 and 4 are warning log texts.
     */
    private static final String[] strings;
    /**
     * A row is marked selected when its third field equals selectedCountryCode or its first field
     * equals this name.
     */
    private final String selectedCountryName;
    private final String selectedCountryCode;

    /**
     * The country code and name fix the highlighted row for the adapter's lifetime; the list
     * passed in is handed to ArrayAdapter unchanged.
     */
    public CountryPickerAdapter(Context context, int resId, List list, String countryCode, String countryName) {
        super(context, resId, list);
        selectedCountryCode = countryCode;
        selectedCountryName = countryName;
    }

    @Override
    public int getCount() {
        // Never returns zero, so an empty list still yields one row, and getView draws that row as
        // the placeholder without calling getItem.
        return Math.max(1, super.getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean status = App.debugFlag != 0;
        TextView countryTextView;
        LinearLayout linearLayout;

        // Checks the real list size, because getCount above is forced to at least 1.
        if (super.getCount() == 0) {
            // A recycled view without R.id.tv is a country row and cannot serve as the
            // placeholder, so a new LinearLayout is built around the inflated empty layout.
            if (convertView == null || convertView != null && convertView.findViewById(R.id.tv) == null) {
                Context context = this.getContext();
                String str = strings[2];
                linearLayout = new LinearLayout(context);
                convertView = linearLayout;
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(str);

                ViewInflater.inflate(inflater, R.layout.multiple_contact_picker_row_empty, linearLayout, true);
                // A clickable view consumes its own touches, so taps on the placeholder do not
                // reach the list as item clicks.
                linearLayout.findViewById(R.id.empty_row_unclickable).setClickable(true);
            }

        } else {
            // Only reached when the list is non-empty, so position indexes a real StringQuad.
            StringQuad item = (StringQuad) this.getItem(position);

            // A view can be reused only if it already contains country_name; a null view or a
            // placeholder leads to a fresh inflate into a new LinearLayout.
            if (convertView == null || convertView != null && convertView.findViewById(R.id.country_name) == null) {
                Context context = this.getContext();

                String str = strings[3];
                linearLayout = new LinearLayout(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(str);
                ViewInflater.inflate(inflater, R.layout.country_picker_row, linearLayout, true);
                // When App.debugFlag is zero, the newly inflated layout becomes the row; otherwise
                // the passed convertView is kept as the row.
                if (!status) {
                    convertView = linearLayout;
                } else {
                    linearLayout = (LinearLayout) convertView;
                    convertView = linearLayout;
                }
            } else {
                linearLayout = (LinearLayout) convertView;
                convertView = linearLayout;
            }

            if (convertView == null) {
                Log.w(strings[0]);
            }

            countryTextView = (TextView) linearLayout.findViewById(R.id.country_name);

            if (countryTextView == null) {
                Log.w(strings[4]);
            }

            countryTextView.setText(item.first);
            TextView enTextView = (TextView) linearLayout.findViewById(R.id.country_en_name);

            // The secondary text, taken from item.fourth, shows only when it differs from
            // item.first; TextUtils.equals treats two nulls as equal, so a row where both are null
            // keeps it hidden.
            if (!TextUtils.equals(item.first, item.fourth)) {
                enTextView.setText(item.fourth);
                enTextView.setVisibility(View.VISIBLE);
                // A nonzero App.debugFlag hides the secondary name again even when it differs.
                if (status) {
                    enTextView.setVisibility(View.GONE);
                    enTextView.setText(null);
                }
            } else {
                enTextView.setVisibility(View.GONE);
                enTextView.setText(null);
            }

            DisplayScale.applyBoldTypeface(countryTextView);
            TextView countryCodeView = (TextView) linearLayout.findViewById(R.id.country_code);

            if (countryCodeView == null) {
                Log.w(strings[1]);
            }
            // The code text is item.second appended to a StringBuilder, so a null second field
            // shows as the text null.
            StringBuilder sb = new StringBuilder();
            sb.append(item.second);
            countryCodeView.setText(sb.toString());

            ImageView checkmarkView = (ImageView) linearLayout.findViewById(R.id.countrypicker_checkmark);
            // Either match marks the row, so a row whose name matches but whose code differs is
            // still checked.
            if (TextUtils.equals(item.third, selectedCountryCode) || TextUtils.equals(item.first, selectedCountryName)) {
                countryTextView.setTextColor(this.getContext().getResources().getColor(R.color.notice_text));
                checkmarkView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.countrypicker_checkmark));
                // The early return keeps the default styling below from undoing the highlight;
                // with a nonzero debug flag, control falls through and the highlight is cleared.
                if (!status) {
                    return convertView;
                }
            }
            // -16777216 is 0xFF000000, opaque black; a recycled row that was highlighted is reset
            // here along with its checkmark.
            countryTextView.setTextColor(-16777216);
            checkmarkView.setBackgroundDrawable(null);
        }
        return convertView;
    }

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {"", "", "", "", ""};
        // Every entry is transformed character by character, then interned and passed through
        // ApplyYou, and the results are stored in the same order.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key depends only on i % 5; for example, i = 7 gives 7 % 5 = 2 and uses key
                // 113.
                switch (i % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 101;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }
}
