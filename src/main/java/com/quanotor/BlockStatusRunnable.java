/*
 * Runs after a block or unblock request held in PendingRequest2. With no callback set, the
 * request's activity is disconnected first. A completed request sends its jid to
 * App.notifyListeners and normally stops there. A request with no callback that has not stopped
 * sets a timeout status text.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.Collection;

class BlockStatusRunnable implements Runnable {
    final PendingRequest2 blockTask;

    BlockStatusRunnable(PendingRequest2 pendingrequest2) {
        super();
        this.blockTask = pendingrequest2;
    }

    @Override
    public void run() {
    	if (blockTask.callback == null)
    		App.disconnect((BackupCallback) blockTask.activity);
    	if (blockTask.completed) {
    		ArrayList list = new ArrayList();
    		list.add(blockTask.jid);
    		App.notifyListeners((Collection) list);
    		if (App.debugFlag == 0)
    			return;
    	}
    	if (blockTask.callback == null) {
    		App app = App.instance;
    		int i;
    		// keepOnline chooses the timeout text: block_timeout when set, unblock_timeout
    		// otherwise.
    		if (blockTask.keepOnline)
    			i = R.string.block_timeout;
    		else
    			i = R.string.unblock_timeout;
    		String s = app.getString(i);
    		App.updateStatusText((BackupCallback) null, s);
    	}
    }
}
