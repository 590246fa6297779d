/*
 * Background task that loads a group's media count and participant list off the UI thread and
 * posts each result back to the GroupChatInfo activity through runOnUiThread runnables.
 * doInBackground runs the media step and then the participant step, checking for cancellation
 * before each step and before each post. onPostExecute refreshes the participants adapter from the
 * activity's lists and hides the progress indicator.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;

import java.util.ArrayList;

class GroupInfoLoadTask extends AsyncTask<Void, Object, Void> {
    final GroupChatInfo groupInfo;

    GroupInfoLoadTask(GroupChatInfo g) {
        this.groupInfo = g;
    }

    private void syncGroup() {
        // The forwarder is given this task, so contact lists it receives can return through
        // showContacts and displayList.
        int result = ChatInfoActivity.countExistingMedia(
                this.groupInfo,
                GroupChatInfo.getGroupJid(this.groupInfo),
                new ArrayListForwarder(this)
        );
        // A result of zero means there is nothing to show, so no UI update is posted.
        if (result == 0 || this.isCancelled())
            return;
        this.groupInfo.runOnUiThread(new MediaInfoUpdater2(this, result));
    }

    /**
     * This static entry point lets helper classes in the package reach the private displayList.
     */
    static void showContacts(GroupInfoLoadTask task, ArrayList<String> contacts) {
        task.displayList(contacts);
    }

    private void displayList(ArrayList<String> contacts) {
        if (!this.isCancelled()) {
            this.groupInfo.runOnUiThread(new GroupInfoUpdater(this, contacts));
        }
    }

    private void loadParticipants() {
        // The participant lookup runs on the background thread, and its list is handed to
        // GroupInfoUpdateTask on the UI thread.
        ArrayList<String> jids = App.messageSender.getGroupParticipants(GroupChatInfo.getGroupJid(this.groupInfo));
        if (!this.isCancelled()) {
            this.groupInfo.runOnUiThread(new GroupInfoUpdateTask(this, jids));
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (!this.isCancelled()) {
            this.syncGroup();
        }
        // Participants are not loaded on debug builds.
        if (!this.isCancelled() && !App.isDebugBuild()) {
            this.loadParticipants();
        }
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        // This runs on the UI thread after doInBackground finishes, even when neither step posted
        // anything.
        GroupChatInfo.getParticipantsAdapter(this.groupInfo).update(
            GroupChatInfo.getParticipantList(this.groupInfo),
            GroupChatInfo.getContactList(this.groupInfo),
            GroupChatInfo.getPendingList(this.groupInfo),
            GroupChatInfo.getGroupDetails(this.groupInfo)
        );
        this.groupInfo.setSupportProgressBarIndeterminateVisibility(false);
        Log.i(logTag);
    }

    private static final String logTag;
    // Decodes the obfuscated log message
    static {
        char[] _chars = "".toCharArray();
        int _length = _chars.length;
        for (int _i = 0; _length > _i; ++_i) {
            char _char = _chars[_i];
            _chars[_i] = (char) (_char ^ ((char) (_i % 5 != 0 ? (_i % 5 != 1 ? (_i % 5 != 2 ? (_i % 5 != 3 ? 119 : 43) : 26) : 71) : 127)));
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(_chars).intern());
    }
}
