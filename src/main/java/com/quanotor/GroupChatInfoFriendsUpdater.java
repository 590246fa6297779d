/*
 * Updates the group info screen's show-friends controls after a check finishes. It hides the
 * progress view and shows the switch. It then sets the button's underline and enabled state and
 * the switch's checked state from whether location sharing is active for the group's jid.
 */
package com.quanotor;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

class GroupChatInfoFriendsUpdater implements Runnable {

    final GroupChatInfo info;

    GroupChatInfoFriendsUpdater(GroupChatInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        View progressView = info.findViewById(R.id.show_friends_switch_progress);
        TextView textView = (TextView) info.findViewById(R.id.show_friends_btn);
        progressView.setVisibility(View.INVISIBLE);
        GroupChatInfo.getShowFriendsSwitch(info).setVisibility(View.VISIBLE);
        if (LocationSharingCache.instance.isSharingActive(GroupChatInfo.getGroupJid(info))) {
            textView.setPaintFlags(textView.getPaintFlags() | 8);
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the label is underlined while sharing is
            // active; the switch listener is detached around setChecked so the programmatic change
            // does not fire it, then reattached.
            textView.setEnabled(true);

            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setOnCheckedChangeListener(null);
            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setChecked(true);
            ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setOnCheckedChangeListener(GroupChatInfo.getShowFriendsListener(info));
            // With the flag nonzero this falls into the inactive branch below, so the switch ends
            // unchecked and the button disabled.
            if (App.debugFlag == 0) {
                return;
            }
        }

        // Masking with -9 (every bit but 8) clears the underline flag; the listener is again
        // detached around setChecked.
        textView.setPaintFlags(textView.getPaintFlags() & -9);
        textView.setEnabled(false);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setOnCheckedChangeListener(null);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setChecked(false);
        ((CompoundButton) GroupChatInfo.getShowFriendsSwitch(info)).setOnCheckedChangeListener(GroupChatInfo.getShowFriendsListener(info));
    }
}
