/*
 * Clears a video row's progress task when the updater that posted it is done. The identity check
 * leaves alone any newer VideoFrameUpdater that has been attached to the same row in the meantime.
 */
package com.quanotor;

class ClearVideoRowRunnable implements Runnable {
    final VideoFrameUpdater holder;

    ClearVideoRowRunnable(VideoFrameUpdater holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        if(ConversationRowVideo.getProgressTask(this.holder.row) == this.holder) {
            ConversationRowVideo.setProgressTask(this.holder.row, (VideoFrameUpdater)null);
        }
    }
}
