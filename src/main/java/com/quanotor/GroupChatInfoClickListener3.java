/*
 * Opens the notification settings screen for the group shown by a GroupChatInfo screen. The
 * group's jid is passed as an intent extra, and the screen is started for a result.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class GroupChatInfoClickListener3 implements View.OnClickListener {
    final GroupChatInfo groupInfo;
    private static final String extraName;

    static {
        // Builds the extra key once. Each character is XORed with a key that repeats every five
        // positions, and the result is interned and passed through ApplyYou.
        char[] extraChars = "".toCharArray();
        int length = extraChars.length;
        for (int i = 0; length > i; i++) {
            char currentChar = extraChars[i];
            char transformedChar;
            switch (i % 5) {
                case 0:
                    transformedChar = 15;
                    break;
                case 1:
                    transformedChar = 84;
                    break;
                case 2:
                    transformedChar = 47;
                    break;
                case 3:
                    transformedChar = 2;
                    break;
                default:
                    transformedChar = 103;
                    break;
            }
            extraChars[i] = (char) (transformedChar ^ currentChar);
        }
        extraName = jo.yousef.whatsapp.yo.ApplyYou(new String(extraChars).intern());
    }

    GroupChatInfoClickListener3(GroupChatInfo info) {
        this.groupInfo = info;
    }

    @Override
    public void onClick(View view) {
        // The group screen's base context is used to build the explicit intent.
        Intent intent = new Intent(this.groupInfo.getBaseContext(), SettingsJidNotificationActivity.class);
        // The extra's key is extraName from the static block, and its value is the group's jid.
        intent.putExtra(extraName, GroupChatInfo.getGroupJid(this.groupInfo));
        // The result comes back to groupInfo tagged with request code 15 (0x0f).
        this.groupInfo.startActivityForResult(intent, 0x0f);
    }
}
