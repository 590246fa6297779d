/*
 * Starts a voice call to a contact from a shared vCard. It builds a JID by appending a fixed
 * suffix, set at class load, to the card's number. It then looks that JID up in the contact store
 * and places the call with the CONTACT_VCARD source only if a contact is found.
 */
package com.quanotor;

import android.view.View;

class SharedContactClickListener4 implements View.OnClickListener{
    final ViewSharedContactActivity activity;
    final unnamed.ContactInfo contact;

    SharedContactClickListener4(ViewSharedContactActivity activity, unnamed.ContactInfo contactInfo) {
        this.activity = activity;
        this.contact = contactInfo;
    }

    @Override
    public void onClick(View v) {
        String jid = contact.number + SharedContactClickListener4.strings;
        // The lookup returns null for a number that is not in the store, and then the click does
        // nothing.
        Contact contact = App.contactStore.findByJid(jid);
        if(contact != null)
            App.startVoipCall(contact, activity, com.lanvedor.fieldstats.CallSource.CONTACT_VCARD);
    }
    private static final String strings;

    // Decodes the obfuscated string constant.
    static {
        String value;
        int length;
        char c;
        char[] chars;
        String encoded;
        encoded = "";
        chars = encoded.toCharArray();
        length = chars.length;

        // The key index is position modulo 5 over 93, 3, 28, 8, 88, so both index 4 and index 9
        // use 88.
        for (int i = 0; length > i; ++i) {
            c = chars[i];
            switch (i % 5) {
                case 0: c = (char) (c ^ 93); break;
                case 1: c = (char) (c ^ 3); break;
                case 2: c = (char) (c ^ 28); break;
                case 3: c = (char) (c ^ 8); break;
                default: c = (char) (c ^ 88);
            }
            chars[i] = c;
        }

        value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        strings = value;
    }
}
