/*
 * Builds the contacts settings screen. A static initializer fills a three-slot key table. onCreate
 * inflates the contacts preference XML and attaches click listeners to three preferences found
 * through that table. onCreateDialog supplies a non-cancelable progress dialog for id 16. The
 * checkbox preference is kept in a field so that other classes in the package can reach it through
 * the static accessor.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;

public class SettingsContacts extends DialogToastPreferenceActivity {
    /**
     * Preference keys read by onCreate. The static block fills slots 0, 1 and 2 once, in that
     * order, before any instance exists.
     */
    private static final String[] lookupStrings;

    private CheckBoxPreference checkBoxPreference;

    static {
        String[] strings = new String[3];
        String string = "";
        int stringindex = -1;
        String[] strings2 = strings;
        int index = 0;

        // Each pass XORs every char of the current string with a key picked by its position mod 5,
        // so chars five apart share a key. It then passes the result through ApplyYou and stores
        // it at index. The switch below then advances index and the state until the last slot is
        // written.
        decode:
        while (true) {
            char[] cypher = string.toCharArray();
            int no = cypher.length;
            for (int i = 0; no > i; ++i) {
                char c = cypher[i];
                int m = i % 5;
                cypher[i] = (char) (c ^ (m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 44 : 32) : 59) : 83) : 70));
            }
            String decrypted = jo.yousef.whatsapp.yo.ApplyYou(new String(cypher)
                    .intern());

            // The state starts at -1, so default handles the first pass and writes slot 0. Case 0
            // writes slot 1, and case 1 writes slot 2, publishes the array and leaves the loop.
            switch (stringindex) {

                case 0: {
                    strings[index] = decrypted;

                    index = 2;
                    strings2 = strings;
                    string = "";
                    stringindex = 1;
                    break;
                }
                case 1: {
                    strings[index] = decrypted;

                    lookupStrings = strings2;
                    break decode;

                }
                default: {
                    strings[index] = decrypted;

                    string = "";
                    index = 1;
                    strings2 = strings;
                    stringindex = 0;
                    break;

                }

            }

        }
    }

    /**
     * Static accessor for listener code outside this class. It returns null until onCreate has
     * assigned the field.
     */
    static CheckBoxPreference getCheckBoxPreference(final SettingsContacts settingsContacts) {
        return settingsContacts.checkBoxPreference;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.addPreferencesFromResource(R.xml.preferences_contacts);

        findPreference(SettingsContacts.lookupStrings[2]).setOnPreferenceClickListener(new TellFriendClickListener2(this));
        findPreference(SettingsContacts.lookupStrings[0]).setOnPreferenceClickListener(new OpenAccountInfoClickListener(this));

        // The cast requires the XML to declare this key as a CheckBoxPreference. The field is set
        // before its listener is attached, so the accessor can reach it by the time a click is
        // handled.
        checkBoxPreference = (CheckBoxPreference) findPreference(SettingsContacts.lookupStrings[1]);
        checkBoxPreference.setOnPreferenceClickListener(new ContactsSettingsClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case 16: {
                ProgressDialog progressDialog = new ProgressDialog(this);

                progressDialog.setMessage(getString(R.string.register_wait_message));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                dialog = progressDialog;

                break;
            }

            default:
                dialog = null;
                break;
        }

        // Ids not handled here go to the superclass, so dialogs defined there still open.
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }
}
