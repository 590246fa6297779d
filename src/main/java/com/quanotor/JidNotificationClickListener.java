/*
 * Opens the per-contact notification settings screen when clicked. It builds an intent for
 * SettingsJidNotificationActivity that carries the contact's key under an extra name decoded once
 * when the class loads. It starts the activity for a result with request code 15, so the result
 * handler in ContactInfo has to match that code.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class JidNotificationClickListener implements View.OnClickListener {
    final ContactInfo contact;
    private static final String extraKey;

    static {
        // XOR-decodes the stored extra key
        char[] chars = "".toCharArray();

        for (int i = 0, length = chars.length; length > i; i++) {

            char c = chars[i];

            int key;
            switch (i % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 20;
                    break;
            }

            chars[i] = (char) (c ^ key);
        }
        extraKey = jo.yousef.whatsapp.yo.ApplyYou( new String(chars).intern());

    }

    JidNotificationClickListener(ContactInfo contactInfo) {
        this.contact = contactInfo;
    }

    public void onClick(View v) {
        ContactInfo contactInfo = this.contact;
        // The key comes from the contact returned by ContactInfo.accessContact. The result is
        // delivered to contactInfo, not to this listener.
        contactInfo.startActivityForResult(new Intent(contactInfo.getBaseContext(), SettingsJidNotificationActivity.class).putExtra(extraKey, ContactInfo.accessContact(this.contact).contactKey), 15);
    }
}
