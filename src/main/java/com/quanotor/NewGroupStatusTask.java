/*
 * A TimedRequest for group creation that, when text arrives and the group's contact already has a
 * thumbnail file, posts an AvatarUpdateRunnable to the UI thread before the base handling.
 */
package com.quanotor;

import java.util.Vector;

class NewGroupStatusTask extends TimedRequest {

    final GroupCreateTask owner;

    NewGroupStatusTask(GroupCreateTask owner, String cmd, String str, Vector vec, int count) {
        super(cmd, str, vec, count);
        this.owner = owner;
    }

    @Override
    public void onText(String state) {
        if (NewGroup.getContact(owner.group).getThumbFile().exists()) {
            owner.group.runOnUiThread(new AvatarUpdateRunnable(this, state));
        }
        super.onText(state);
    }
}
