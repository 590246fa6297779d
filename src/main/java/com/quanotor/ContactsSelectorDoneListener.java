/*
 * Done-button handler for the multiple contacts selector. While fewer contacts than the selector's
 * limit are selected, it shows a centered toast with the pluralized required count. Otherwise, it
 * hides the soft keyboard from the contact input and calls configureSelector.
 */
package com.quanotor;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ContactsSelectorDoneListener implements View.OnClickListener {
    /**
     * Service name passed to getSystemService and cast to InputMethodManager. It is decoded once
     * below by XORing each character with a five-key cycle and passing the result through
     * ApplyYou.
     */
    private static final String SERVICE_NAME;
    final MultipleContactsSelector selector;

    ContactsSelectorDoneListener(MultipleContactsSelector selector) {
        this.selector = selector;
    }

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        SERVICE_NAME = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    public void onClick(View v) {
        // For example, with a limit of 3 and 2 selected, the toast formats the plural text with 3,
        // and the handler returns while App.debugFlag is 0.
        if (this.selector.selectedContacts.size() < this.selector.getLimit()) {
            App.showCenteredToast(this.selector.getBaseContext(), String.format(App.resourceManager.getQuantityText((int) R.plurals.n_contacts_must_be_selected, this.selector.getLimit()), new Object[]{Integer.valueOf(this.selector.getLimit())}), 0);
            if (App.debugFlag == 0) {
                return;
            }
        }
        InputMethodManager imm = (InputMethodManager) this.selector.getSystemService(SERVICE_NAME);
        // The keyboard is hidden before configureSelector runs.
        imm.hideSoftInputFromWindow(this.selector.contactInput.getWindowToken(), 0);
        this.selector.configureSelector();
    }
}
