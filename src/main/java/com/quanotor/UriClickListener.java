/*
 * Click handler on the service expiry screen that builds an intent from two strings fixed at class
 * load and starts it through the owner's registerName field. The second string is the action and
 * the first is parsed as the URI.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UriClickListener implements View.OnClickListener {
    private static final String[] strings;
    final ServiceExpiryActivity owner;

    static {
        // Each entry is built by XORing every character with a key chosen by its index modulo 5
        // (84, 42, 42, 75, 86), then interning the string and passing it through ApplyYou.
        String[] decodedStrings = new String[2];
        for (int index = 0; index < 2; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                chars[i] = (char) (mask ^ c);
            }
            decodedStrings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decodedStrings;
    }

    UriClickListener(ServiceExpiryActivity serviceExpiryActivity) {
        owner = serviceExpiryActivity;
    }

    @Override
    public void onClick(View view) {
        // The order matters: index 1 is the intent action and index 0 is the URI text.
        Intent browseIntent = new Intent(strings[1], Uri.parse(strings[0]));
        owner.registerName.startActivity(browseIntent);
    }
}
