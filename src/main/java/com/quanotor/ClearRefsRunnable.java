/*
 * When run, nulls both the thumbnail and media fields of the given VideoFrameUpdater, releasing
 * its references.
 */
package com.quanotor;

class ClearRefsRunnable implements Runnable
{
    final VideoFrameUpdater holder;
    
    ClearRefsRunnable(final VideoFrameUpdater holder) {
        this.holder = holder;
    }
    
    @Override
    public void run() {
        this.holder.thumbnail = null;
        this.holder.media = null;
    }
}
