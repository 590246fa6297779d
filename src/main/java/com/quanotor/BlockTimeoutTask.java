/*
 * Handles a pending block or unblock request timing out: with no callback it disconnects and,
 * unless the activity is finishing, shows the timeout text that keepOnline selects; otherwise it
 * stores count 500 under the callback key.
 */
package com.quanotor;

class BlockTimeoutTask implements Runnable{
    final PendingRequest2 pendingRequest;

    BlockTimeoutTask(PendingRequest2 request) {
        this.pendingRequest = request;
    }

    @Override
    public void run() {
        if(pendingRequest.callback == null)
        {
            App.disconnect((BackupCallback)pendingRequest.activity);
            if(pendingRequest.activity.isFinishing())
                return;
            App.updateStatusText((BackupCallback) null, App.instance.getString(pendingRequest.keepOnline ? R.string.block_timeout : R.string.unblock_timeout));
            if(App.debugFlag == 0)
                return;
        }
        LocationShareManager.putCount(pendingRequest.callback.key, 500);
    }
}
