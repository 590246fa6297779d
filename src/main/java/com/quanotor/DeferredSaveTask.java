/*
 * Saves the task's messages with the given params to the owner's chat database, then runs the
 * app's startup tasks, so they start only after the save returns.
 */
package com.quanotor;

import java.util.HashMap;

class DeferredSaveTask implements Runnable {
    final MessageMapUpdater task;
    final HashMap params;

    DeferredSaveTask(MessageMapUpdater task, HashMap params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void run() {
        ChatDatabase.forOwner(this.task.owner).saveMessages(this.task.messages, this.params);
        App.runStartupTasks();
    }
}
