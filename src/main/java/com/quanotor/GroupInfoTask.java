/*
 * Runnable that shows the subject error for its stored code on the owning task's activity, passing
 * along the task's name.
 */
package com.quanotor;

class GroupInfoTask implements Runnable {
    final GroupChatInfoProgressTask owner;
    final int code;

    GroupInfoTask(GroupChatInfoProgressTask task, int errorCode) {
        owner = task;
        code = errorCode;
    }

    @Override
    public void run() {
        GroupChatInfo.showSubjectErrorCode(owner.activity, code, owner.name);
    }
}
