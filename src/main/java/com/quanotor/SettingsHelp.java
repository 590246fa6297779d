/*
 * Builds the help settings screen. A static initializer fills a four-slot key table. onCreate
 * inflates the help preference XML and attaches a click listener to each of the four keyed
 * preferences. onCreateDialog builds the dialogs for ids 101, 102, 122 and 123. Those are two
 * non-cancelable progress dialogs and two alerts whose buttons are handled by listener classes
 * given this activity. Any other id falls back to the superclass.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class SettingsHelp extends DialogToastPreferenceActivity {
    /**
     * Four preference keys, written once by the static block in slot order 0 to 3 and read only in
     * onCreate.
     */
    private static final String[] lookupStrings;

    static {

        String[] strings = new String[4];
        String string = "";
        int stringindex = -1;
        String[] temp_lookupStrings = strings;
        int index = 0;

        // Each pass XORs each char with a key chosen by position mod 5, interns the result and
        // runs it through ApplyYou before storing it at index.
        decode:
        while (true) {
            char[] cypher = string.toCharArray();
            int size = cypher.length;
            for (int i = 0; size > i; ++i) {
                char c = cypher[i];
                int m = i % 5;
                cypher[i] = (char) (c ^ (m != 0 ? (m != 1 ? (m != 2 ? (m != 3 ? 111 : 106) : 63) : 88) : 53));
            }
            String temp = new String(cypher);
            temp = temp.intern();
            String decrypted = jo.yousef.whatsapp.yo.ApplyYou(
                    temp);

            // The passes run as follows. Default (state -1) writes slot 0. Case 0 writes slot 1
            // and case 1 writes slot 2. Case 2 writes slot 3, assigns the array to lookupStrings
            // and exits. Adding a key means adding a state and enlarging the array.
            switch (stringindex) {

                case 0: {
                    strings[index] = decrypted;

                    index = 2;
                    temp_lookupStrings = strings;
                    string = "";
                    stringindex = 1;
                    break;
                }
                case 1: {
                    strings[index] = decrypted;

                    index = 3;
                    temp_lookupStrings = strings;
                    string = "";
                    stringindex = 2;
                    break;
                }
                case 2: {
                    strings[index] = decrypted;

                    lookupStrings = temp_lookupStrings;
                    break decode;

                }
                default: {
                    strings[index] = decrypted;

                    string = "";
                    index = 1;
                    temp_lookupStrings = strings;
                    stringindex = 0;
                    break;

                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.addPreferencesFromResource(R.xml.preferences_help);

        // Slots are used out of order. Each one must name a key that exists in the help XML, or
        // findPreference returns null and the listener call throws.
        findPreference(SettingsHelp.lookupStrings[0]).setOnPreferenceClickListener(new AboutPreferenceListener(this));
        findPreference(SettingsHelp.lookupStrings[2]).setOnPreferenceClickListener(new HelpPreferenceClickListener(this));
        findPreference(SettingsHelp.lookupStrings[3]).setOnPreferenceClickListener(new ConnectivityHelpClickListener(this));
        findPreference(SettingsHelp.lookupStrings[1]).setOnPreferenceClickListener(new SettingsHelpClickListener2(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Each case sets dialog. A null result falls back to the superclass below.
        switch(id) {
        case 122:
            // Id 122 is an indeterminate, non-cancelable spinner with the connecting message.
            ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.setMessage(getString(R.string.register_connecting));

            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            dialog = progressDialog;

            break;

        case 102:
            // Id 102 builds the no-internet message by passing the self-help instructions string
            // as the format argument. The OK button is handled by HelpDialogListener.
            dialog = new AlertDialog.Builder(this).setTitle(R.string.no_internet_title).setMessage(getString(R.string.register_no_internet_connectivity, getString(R.string.connectivity_self_help_instructions))).setPositiveButton(R.string.ok, new HelpDialogListener(this)).create();

            break;

        case 101:
            // Id 101 uses BackKeyProgressDialog with a title and the wait message. Like 122, it is
            // indeterminate and non-cancelable.
            BackKeyProgressDialog backkeyProgressDialog = new BackKeyProgressDialog(this);

            backkeyProgressDialog.setTitle(getString(R.string.register_xmpp_title));
            backkeyProgressDialog.setMessage(getString(R.string.register_wait_message));
            backkeyProgressDialog.setIndeterminate(true);
            backkeyProgressDialog.setCancelable(false);

            dialog = backkeyProgressDialog;

            break;

        case 123:
            // Id 123 offers yes and cancel buttons. Each is handled by its own listener class
            // built with this activity.
            dialog = new AlertDialog.Builder(this).setMessage(R.string.settings_network_service_unknown).setPositiveButton(R.string.yes, new HelpLinkClickListener(this)).setNegativeButton(R.string.cancel, new SettingsHelpClickListener3(this)).create();

            break;

        default:
            dialog = null;
            break;
        }

        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }
}
