/*
 * Background task that walks its own media source and groups consecutive items into DateBuckets by
 * date taken, handing the buckets to the gallery on the UI thread. It posts a first snapshot once
 * a screenful has been read, a ProgressUpdate with completed buckets only after more than a second
 * has passed since the last post, and at the end a GalleryUpdateRunnable with whatever is left,
 * before resetting the source. loadedCount counts buckets delivered through ProgressUpdate.
 */
package com.quanotor.gallerypicker;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

class MediaLoadTask extends AsyncTask {
    private static final String logTag;
    final MediaGalleryBase gallery;
    final boolean restart;
    final boolean keepProgress;
    /**
     * Raised on the UI thread by ProgressUpdate; 0 means no batch has arrived in this run yet.
     */
    int loadedCount;

    MediaLoadTask(final MediaGalleryBase mediaGalleryBase, final boolean restart, final boolean keepProgress) {
        this.gallery = mediaGalleryBase;
        this.restart = restart;
        this.keepProgress = keepProgress;
    }

    protected Void loadItems(final Void[] params) {
        final boolean stopped = MediaGalleryBase.stopRequested != 0;
        // A separate source from the gallery's mediaCursor, made with the same flag and reset at
        // the end.
        final MediaSource mediaSource = this.gallery.createCursor(!this.restart);
        final int count = mediaSource.getCount();
        long lastUpdate = SystemClock.uptimeMillis();
        final ArrayList<DateBucket> list = new ArrayList<DateBucket>();
        int position = 0;
        DateBucket dateBucket = null;
        // Cancellation ends the loop between items unless the stop flag is set, and the stop flag
        // itself ends it after one item.
        while (position < count && (!this.isCancelled() || stopped)) {
            final MediaItem item = mediaSource.getItem(position);
            if (item == null && !stopped) {
                break;
            }
            // Publish a first batch once a screenful of thumbnails has been read.
            if (position == MediaGalleryBase.getVisibleThumbCount(this.gallery) - 1 && dateBucket != null) {
                // The completed list and the open bucket are copied, with the copy's index set to
                // the total count, because the loop keeps changing both after this point.
                final ArrayList<DateBucket> list2 = new ArrayList<DateBucket>(list);
                final DateBucket dateBucket2 = new DateBucket(dateBucket);
                dateBucket2.index = count;
                lastUpdate = SystemClock.uptimeMillis();
                this.gallery.runOnUiThread(new FolderListUpdater(this, count, list2, dateBucket2));
            }
            // An equal bucket extends the current one; a new bucket pushes the previous one into
            // list and starts counting at 1, e.g. dates in buckets A, A, B give A with index 2 and
            // then B with index 1.
            final DateBucket bucketFor = MediaGalleryBase.getGroupCache(this.gallery).getBucketFor(item.getDateTaken());
            if (dateBucket == null || !dateBucket.equals(bucketFor)) {
                if (dateBucket != null) {
                    list.add(dateBucket);
                }
                bucketFor.index = 0;
                dateBucket = bucketFor;
            }
            ++dateBucket.index;
            // Completed buckets go out only after more than 1000 ms since the last post; list is
            // copied and then cleared, so each bucket is sent once.
            if (!list.isEmpty() && 1000L + lastUpdate < SystemClock.uptimeMillis()) {
                lastUpdate = SystemClock.uptimeMillis();
                final ArrayList<DateBucket> list3 = new ArrayList<DateBucket>(list);
                list.clear();
                this.gallery.runOnUiThread(new ProgressUpdate(this, count, list3));
            }
            ++position;
            if (stopped) {
                break;
            }
        }
        // The open bucket is added only if the task was not cancelled, and the final runnable
        // carries only the buckets not already sent.
        if (dateBucket != null && !this.isCancelled()) {
            list.add(dateBucket);
        }
        this.gallery.runOnUiThread(new GalleryUpdateRunnable(this, list, count));
        mediaSource.reset();
        Log.i(MediaLoadTask.logTag);
        return null;
    }

    /**
     * Runs on the UI thread once doInBackground has returned.
     */
    protected void refreshAdapter(final Void result) {
        this.gallery.gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.loadItems((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.refreshAdapter((Void)result);
    }

    // Decodes the obfuscated log text.
    static {
        // Each char is XORed with keys 10, 107, 63, 39, 51 by position mod 5, then interned and
        // passed through yo.ApplyYou.
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        for (int i = 0; length > i; ++i) {
            final char c = chars[i];
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 10;
                    break;
                }
                case 1: {
                    key = 107;
                    break;
                }
                case 2: {
                    key = 63;
                    break;
                }
                case 3: {
                    key = 39;
                    break;
                }
                default: {
                    key = 51;
                    break;
                }
            }
            chars[i] = (char)(key ^ c);
        }
        logTag = yo.ApplyYou(new String(chars).intern());
    }
}
