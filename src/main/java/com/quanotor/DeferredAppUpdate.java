/*
 * Evicts the file cache's avatar cache first, then dispatches an app event for its contact key.
 */
package com.quanotor;

class DeferredAppUpdate implements Runnable{
    final FileSyncRunnable holder;

    DeferredAppUpdate(FileSyncRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.fileCache.evictAvatarCache();
        App.dispatchEvent(holder.fileCache.contactKey);
    }
}
