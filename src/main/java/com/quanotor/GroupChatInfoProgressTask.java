/*
 * TimedRequest tied to a GroupChatInfo activity. Progress is sent to the UI thread as a
 * GroupInfoTask. On completion, after the superclass's own handling, a ToggleLoadingRunnable is
 * posted to the list view 300 ms later.
 */
package com.quanotor;

import com.quanotor.protocol.KeyValuePair;

import java.util.Vector;

class GroupChatInfoProgressTask extends TimedRequest {
    final GroupChatInfo activity;

    GroupChatInfoProgressTask(GroupChatInfo activity, String rawData, String headers, Vector messageList, int totalMessages, KeyValuePair stateInfo)
    {
        super(rawData, headers, messageList, totalMessages, stateInfo);
        this.activity = activity;
    }

    @Override
    public void onComplete()
    {
        super.onComplete();
        // Skipped once the activity is finishing, so nothing is queued on a list that is being
        // torn down.
        if (!this.activity.isFinishing())
            GroupChatInfo.getListView(this.activity).postDelayed(new ToggleLoadingRunnable(this), 300L);
    }

    @Override
    public void onProgress(int progress)
    {
        this.activity.runOnUiThread(new GroupInfoTask(this, progress));
    }
}
