/*
 * Runnable that MediaLoadTask posts to the UI thread to append a batch of completed DateBuckets to
 * the gallery's item list, refresh the grid and update the progress indicator.
 */
package com.quanotor.gallerypicker;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

class ProgressUpdate implements Runnable {
    private static final String logTag;
    final MediaLoadTask loadTask;
    final ArrayList batch;
    /**
     * Holds the total item count passed in by MediaLoadTask, not a position in the source.
     */
    final int position;

    ProgressUpdate(final MediaLoadTask loadTask, final int position, final ArrayList batch) {
        this.loadTask = loadTask;
        this.position = position;
        this.batch = batch;
    }

    @Override
    public void run() {
        // A cancelled task's batch is dropped, but the progress indicator below is still updated.
        if (!this.loadTask.isCancelled()) {
            this.loadTask.gallery.loadedCount = this.position;
            Log.i(ProgressUpdate.logTag + this.loadTask.loadedCount + " " + this.batch.size());
            // The first batch of a run clears the list, which replaces anything left over from
            // before.
            if (this.loadTask.loadedCount == 0) {
                MediaGalleryBase.getItems(this.loadTask.gallery).clear();
            }
            // E.g. batches of 3 and then 2 buckets leave loadedCount at 5; the log line above
            // prints the count from before this batch.
            this.loadTask.loadedCount += this.batch.size();
            MediaGalleryBase.getItems(loadTask.gallery).addAll(this.batch);
            this.loadTask.gallery.gridAdapter.notifyDataSetChanged();
        }
        // The indicator is hidden after each update unless keepProgress was requested.
        if (!this.loadTask.keepProgress) {
            this.loadTask.gallery.setSupportProgressBarIndeterminateVisibility(false);
        }
    }

    // Decodes the obfuscated log text.
    static {
        // Each char is XORed with keys 6, 122, 76, 113, 70 by position mod 5, then interned and
        // passed through yo.ApplyYou.
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        for (int i = 0; length > i; ++i) {
            final char c = chars[i];
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 6;
                    break;
                }
                case 1: {
                    key = 122;
                    break;
                }
                case 2: {
                    key = 76;
                    break;
                }
                case 3: {
                    key = 113;
                    break;
                }
                default: {
                    key = 70;
                    break;
                }
            }
            chars[i] = (char)(key ^ c);
        }
        logTag = yo.ApplyYou(new String(chars).intern());
    }
}
