package com.quanotor;

class ClearVideoRowRunnable implements Runnable {
    final VideoFrameUpdater holder;

    ClearVideoRowRunnable(VideoFrameUpdater holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        if(ConversationRowVideo.getPendingTask(this.holder.row) == this.holder) {
            ConversationRowVideo.setPendingTask(this.holder.row, (VideoFrameUpdater)null);
        }
    }
}
