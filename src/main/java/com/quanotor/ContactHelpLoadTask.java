/*
 * Loads the contacts matching ContactFilter.INVISIBLE_ONLY on a background thread and shows them
 * in a ContactPickerHelp screen. onPreExecute shows progress and hides the count, list, checkbox
 * row and dividers; doInBackground queries ContactLookup; onPostExecute hands the set to
 * showContacts. That method reveals the views, refills and sorts the helper's shared contacts
 * list, and sizes the list to fit every row. A null result leads to an error message instead.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactComparator;
import com.quanotor.contact.ContactFilter;
import com.quanotor.contact.ContactLookup;

import java.util.Collections;
import java.util.Set;

class ContactHelpLoadTask extends AsyncTask {
    /**
     * Log prefix built once in the static block below and joined to the checkbox state when
     * contacts are found.
     */
    private static final String tag;
    final ContactPickerHelp help;

    static {
        // Each char is XOR'd with a key picked by its position modulo 5, e.g. position 7 uses the
        // key for 2, which is 60; the result is interned and passed through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    private ContactHelpLoadTask(ContactPickerHelp contactPickerHelp) {
        this.help = contactPickerHelp;
    }

    ContactHelpLoadTask(ContactPickerHelp contactPickerHelp, ContactPickerHelpAccess access) {
        this(contactPickerHelp);
    }

    protected void onPreExecute() {
        this.help.showProgress(0, R.string.register_preparing);
        // Visibility 4 is View.INVISIBLE, which keeps layout space, while 8 (View.GONE) below also
        // removes the views from layout.
        this.help.invisibleCountView.setVisibility(4);
        this.help.getListView().setVisibility(4);
        this.help.findViewById(R.id.use_all_contacts_checkbox_layout).setVisibility(8);
        this.help.findViewById(R.id.div).setVisibility(8);
        this.help.findViewById(R.id.div2).setVisibility(8);
    }

    protected Set loadInvisibleContacts(Void... params) {
        return ContactLookup.listContacts(ContactFilter.INVISIBLE_ONLY);
    }

    /**
     * Untyped AsyncTask entry point: casts the params to Void[] and runs the contact query off the
     * main thread.
     */
    protected Object doInBackground(Object[] params) {
        return loadInvisibleContacts((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        showContacts((Set) result);
    }

    protected void showContacts(Set contacts) {
        this.help.dismissProgress();
        // A null set skips all view updates and falls through to the error message.
        if (contacts != null) {
            // The checkbox row and dividers appear only when at least one contact was found; the
            // count and list show even for an empty set.
            if (!contacts.isEmpty()) {
                this.help.findViewById(R.id.use_all_contacts_checkbox_layout).setVisibility(0);
                Log.i(tag + this.help.useAllContactsCheckBox.isChecked());
                this.help.findViewById(R.id.div).setVisibility(0);
                this.help.findViewById(R.id.div2).setVisibility(0);
            }
            this.help.invisibleCountView.setVisibility(0);
            this.help.invisibleCountView.setText(this.help.getString(R.string.contacts_help_diagnostics_result_count, contacts.size()));
            this.help.getListView().setVisibility(0);
            // The shared list is cleared and refilled before sorting with ContactComparator, then
            // the adapter is told to redraw.
            this.help.contacts.clear();
            this.help.contacts.addAll(contacts);
            Collections.sort(this.help.contacts, new ContactComparator());
            this.help.adapter.notifyDataSetChanged();
            ViewGroup.LayoutParams params = this.help.getListView().getLayoutParams();
            // Height is row height times contact count so the whole list fits inside the scroll
            // view, e.g. a 48px row and 5 contacts give 240px; an empty set gives 0.
            params.height = (int) (this.help.getResources().getDimension(R.dimen.contactpicker_help_row_height) * ((float) contacts.size()));
            this.help.getListView().setLayoutParams(params);
            if (!contacts.isEmpty()) {
                ((ScrollView) this.help.findViewById(R.id.scroll_view)).post(new ScrollToBottom(this.help));
            }
            // With debugFlag zero a non-null result stops here; otherwise the error message below
            // is shown as well.
            if (App.debugFlag == 0) {
                return;
            }
        }
        this.help.showMessage(R.string.contacts_help_diagnostics_error);
    }
}
