/*
 * Handles a tap on a contact entry. When the entry has a contact, a VoIP call is started with
 * contact info as its source, and unless App.debugFlag is set the handler stops there. Otherwise
 * an intent is built from the action in the second string and a URI made of the first string plus
 * the entry's display name, and it is launched from the ContactInfo screen. If no activity can
 * handle it, the third string is logged as a warning and an unsupported-contact notice is shown.
 * The static block fills the three strings once at class load.
 */
package com.quanotor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvedor.util.Log;

class ContactLinkClickListener implements View.OnClickListener {

    /**
     * Filled once by the static block: index 0 is the URI prefix, 1 the intent action and 2 the
     * warning message.
     */
    private static final String[] strings;
    final ContactInfo contact;
    final ContactEntry2 holder;

    static {

        // step walks the fill order -1, 0, 1, which stores indexes 0, 1 and 2 in turn; s holds the
        // input for the next pass.
        int step = -1;
        int index = 0;
        String[] decoded = new String[3];
        String s = "";
        while (true) {

            char[] chars = s.toCharArray();
            // Each char is XORed with a key picked by its position modulo 5: position 0 uses 12,
            // positions 1 and 2 use 86, 3 uses 42 and 4 uses 77, repeating from position 5.
            for (int j = 0, length = chars.length; length > j; j++) {
                char c = chars[j];
                switch (j % 5) {
                    case 0:
                        c = (char) (c ^ 12);
                        break;
                    case 1:
                        c = (char) (c ^ 86);
                        break;
                    case 2:
                        c = (char) (c ^ 86);
                        break;
                    case 3:
                        c = (char) (c ^ 42);
                        break;
                    case 4:
                        c = (char) (c ^ 77);
                        break;
                }

                chars[j] = c;
            }
            // The XOR result is interned and passed through ApplyYou, and ApplyYou's output is
            // what gets stored.
            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    index = 2;
                    s = "";
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    break;
                default:
                    decoded[index] = value;
                    s = "";
                    index = 1;
                    step = 0;
                    continue;
            }
            // Reached only after step 1 stores index 2, which ends the loop.
            break;
        }
        strings = decoded;
    }

    ContactLinkClickListener(ContactInfo contactInfo, ContactEntry2 contactRow) {
        contact = contactInfo;
        holder = contactRow;
    }

    @Override
    public void onClick(View view) {
        try {
            if (ContactEntry2.getContact(holder) != null) {
                App.startVoipCall(ContactEntry2.getContact(holder), contact, com.lanvedor.fieldstats.CallSource.CONTACT_INFO);
                // With App.debugFlag set, control falls through and the intent path runs after the
                // call as well.
                if (App.debugFlag == 0) {
                    return;
                }
            }
        } catch (ActivityNotFoundException e) {
            throw e;
        }
        String s = (new StringBuilder()).append(strings[0]).append(ContactEntry2.getDisplayName(holder)).toString();
        Intent intent = new Intent(strings[1], Uri.parse(s));
        try {
            contact.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(strings[2]);
            App.showContactUnsupported();
        }
    }
}
