/*
 * Runs a batch dispatch of the collected paths, turned into a String array, unless the linked
 * CleanupTask has been cancelled by then.
 */
package com.quanotor;

import java.util.Collection;

class FileListTask implements Runnable {
    final CleanupTask future;
    final Collection paths;

    FileListTask(CleanupTask future,Collection paths) {
        this.future = future;
        this.paths = paths;
    }

    @Override
    public void run() {
        if (!future.isCancelled()) {
            App.dispatchBatch((String[]) paths.toArray(new String[paths.size()]));
        }
    }
}
