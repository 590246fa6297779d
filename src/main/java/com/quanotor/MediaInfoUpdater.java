/*
 * Runnable that shows a count in a chat info view, formatted with the default locale's
 * NumberFormat, for example 1234 as "1,234" in US English.
 */
package com.quanotor;

import android.widget.TextView;

import java.text.NumberFormat;

class MediaInfoUpdater implements Runnable
{
    final int count;
    final ChatInfoLoadTask holder;
    
    MediaInfoUpdater(final ChatInfoLoadTask holder, final int count) {
        this.holder = holder;
        this.count = count;
    }
    
    @Override
    public void run() {
        // Does nothing once the task has been cancelled.
        if (!this.holder.isCancelled()) {
            ((TextView)this.holder.chatInfo.findViewById(R.id.media_info)).setText(NumberFormat.getInstance().format(this.count));
        }
    }
}
