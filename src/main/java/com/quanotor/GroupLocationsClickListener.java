/*
 * Click handler on the group info screen. When App.hasSecondaryClass returns true, it opens
 * GroupChatRecentLocationsActivity with the group jid as an extra. Otherwise it shows the
 * maps-not-available toast.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import jo.yousef.whatsapp.yo;

class GroupLocationsClickListener implements View.OnClickListener {
    /**
     * Name of the intent extra that carries the group jid, computed once when the class loads.
     */
    private static final String extraKey;

    // XOR-decodes the extra key, then passes it through yo.ApplyYou
    static {
        char[] chars = "".toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int key;
            // The key cycles through five values by character position.
            switch (k % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[k] = (char) (key ^ chars[k]);
        }
        extraKey = yo.ApplyYou(new String(chars).intern());
    }
    final GroupChatInfo groupChatInfo;

    GroupLocationsClickListener(GroupChatInfo groupchatinfo){
        super();
        groupChatInfo = groupchatinfo;
    }

    @Override
    public void onClick(View view) {
        // With App.debugFlag at 0, the toast is reached only when the check fails.
        if(App.hasSecondaryClass()) {
            Intent intent = new Intent(groupChatInfo, GroupChatRecentLocationsActivity.class);
            intent.putExtra(extraKey, GroupChatInfo.getGroupJid(groupChatInfo));
            groupChatInfo.startActivity(intent);
            if(App.debugFlag == 0) {
                return;
            }
        }
        App.showToast(groupChatInfo, R.string.google_maps_not_available, 0);
    }
}
