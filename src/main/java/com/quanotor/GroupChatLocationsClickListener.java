/*
 * On click, opens GroupChatRecentLocationsActivity for the group shown in GroupChatInfo. The group
 * jid is passed as an intent extra, under a name built once when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class GroupChatLocationsClickListener implements android.view.View.OnClickListener {
    /**
     * The extra name used for the group jid, set by the static block.
     */
    private static final String locationsExtraKey;
    final GroupChatInfo groupChatInfo;

    /**
     * Each character is XORed with a key picked by its index mod 5. The result is interned and
     * passed through ApplyYou.
     */
    static 
    {
    	char[] ac = "".toCharArray();
        int j = ac.length;
        for (int k = 0; j > k; k++) {
            char c = ac[k];
            char c4;
            switch (k % 5) {
            case 0:
            default:
                c4 = '\037';
                break;
            case 1:
                c4 = '{';
                break;
            case 2:
                c4 = 'C';
                break;
            case 3:
                c4 = '0';
                break;
            case 4:
                c4 = '\016';
                break;
            }
            ac[k] = (char) (c4 ^ c);
        }
        String s = (new String(ac)).intern();
        locationsExtraKey = jo.yousef.whatsapp.yo.ApplyYou(s);
    }

    GroupChatLocationsClickListener(GroupChatInfo groupchatinfo) {
        super();
        this.groupChatInfo = groupchatinfo;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(groupChatInfo, GroupChatRecentLocationsActivity.class);
        // The jid is read from GroupChatInfo at click time, so it matches the group on screen
        // then.
        intent.putExtra(locationsExtraKey, GroupChatInfo.getGroupJid(groupChatInfo));
        groupChatInfo.startActivity(intent);
    }
}
