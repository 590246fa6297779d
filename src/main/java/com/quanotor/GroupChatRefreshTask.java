/*
 * A named PendingRequest tied to ShowFriendsCheckedListener. On failure, progress or completion it
 * first runs the base cleanup, which clears the tag, and then redraws the friends section of the
 * group chat screen.
 */
package com.quanotor;

class GroupChatRefreshTask extends NamedPendingRequest {
	final ShowFriendsCheckedListener listener;
    
    GroupChatRefreshTask(ShowFriendsCheckedListener showfriendscheckedlistener, String s) {
        super(s);
        this.listener = showfriendscheckedlistener;
    }

    @Override
    public void onFailure() {
        super.onFailure();
        GroupChatInfo.showFriendsSection(listener.groupChat);
    }

    @Override
    public void onProgress(int i) {
        super.onProgress(i);
        GroupChatInfo.showFriendsSection(listener.groupChat);
    }

    @Override
    public void run() {
        super.run();
        // Only on completion is the group's expiry entry removed from LocationSharingCache, before
        // the redraw.
        LocationSharingCache.instance.removeExpiry(GroupChatInfo.getGroupJid(listener.groupChat));
        GroupChatInfo.showFriendsSection(listener.groupChat);
    }
}
