/*
 * Opens the recent-locations screen for a group from the group info screen, passing the group's
 * jid as an intent extra keyed by a text built at class load.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class RecentLocationsClickListener implements View.OnClickListener {
    private static final String strings;
    static {{
        // Decode the masked string constant
        char[] c;{
        // The key is made by XORing each character with one of five constants picked by index
        // modulo 5 and then passing the result through ApplyYou. GroupChatRecentLocationsActivity
        // must read the jid with the same key.
        c = "".toCharArray();
        for (int i = 0, len = c.length; i < len; i++)
        {
            char c2 = c[i]; {
                switch (i % 5)
                {
                    case 0:        c2 ^= 97;
        break;
                    case 1:        c2 ^= 108;
        break;
                    case 2:        c2 ^= 18;
        break;
                    case 3:        c2 ^= 52;
        break;
                    case 4:        c2 ^= 56;
        break;
                }
            }
            c[i] = c2;
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(c).intern()); }
    }}
    final GroupChatInfo info;

    RecentLocationsClickListener(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The GroupChatInfo activity acts as the Context for the explicit intent and also starts
        // it.
        Intent i = new Intent(this.info, GroupChatRecentLocationsActivity.class);
        i.putExtra(strings, GroupChatInfo.getGroupJid(this.info));
        info.startActivity(i);
    }
}
