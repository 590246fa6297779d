package com.quanotor;

import android.widget.CompoundButton;

/**
 * Responds to the group mute switch. Checking it opens a MuteDialogFragment for the group's jid;
 * unchecking re-enables notifications for that jid in ChatSettingsCache. When debugFlag is nonzero
 * a check both shows the dialog and re-enables notifications.
 */
class MuteToggleListener implements CompoundButton.OnCheckedChangeListener {
    final GroupChatInfo chatInfo;

    MuteToggleListener(GroupChatInfo groupChatInfo) {
        this.chatInfo = groupChatInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            // A null tag is passed, so the fragment cannot later be found by tag.
            MuteDialogFragment.newInstance(GroupChatInfo.getGroupJid(this.chatInfo)).show(this.chatInfo.getSupportFragmentManager(), null);
            if (App.debugFlag == 0) {
                return;
            }
        }
        ChatSettingsCache.getInstance(this.chatInfo.getBaseContext()).enableNotifications(GroupChatInfo.getGroupJid(this.chatInfo));
    }
}
