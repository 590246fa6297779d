/*
 * An ExpiringRequest tied to a group chat screen. It redraws the friends section after a failure,
 * on each progress update and after a run. After a run it also sets the group's
 * LocationSharingCache expiry to 0 before redrawing.
 */
package com.quanotor;

class GroupInfoRefreshTask extends ExpiringRequest {


    final ShowFriendsCheckedListener owner;

    GroupInfoRefreshTask(ShowFriendsCheckedListener owner1, String s, long l) {
        super(s, l);
        owner = owner1;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        GroupChatInfo.showFriendsSection(owner.groupChat);
    }

    @Override
    public void onProgress(int i) {
        super.onProgress(i);
        GroupChatInfo.showFriendsSection(owner.groupChat);
    }

    @Override
    public void run() {
        super.run();
        LocationSharingCache.instance.putExpiry(GroupChatInfo.getGroupJid(owner.groupChat), 0L);
        GroupChatInfo.showFriendsSection(owner.groupChat);
    }
}
