/*
 * Content observer that keeps the gallery grid in step with its media source. On each change it
 * logs, requeries the cursor for changes made elsewhere, refreshes the loaded count, and notifies
 * the grid adapter. Callbacks run on the thread of the supplied handler.
 */
package com.quanotor.gallerypicker;

import android.database.ContentObserver;
import android.os.Handler;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class MediaObserver extends ContentObserver {
    private static final String logTag;
    final MediaGalleryBase gallery;

    MediaObserver(MediaGalleryBase base, Handler handler) {
        super(handler);
        this.gallery = base;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means notifications caused by this observer's own cursor are delivered as
        // well, with selfChange set.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i(logTag + selfChange);
        if (this.gallery.mediaCursor != null) {
            // Self notifications skip the reload, but the count is still refreshed and the grid
            // redrawn in both cases.
            if (!selfChange) {
                this.gallery.mediaCursor.reload();
            }
            this.gallery.loadedCount = this.gallery.mediaCursor.getCount();
        }
        // Runs even when no cursor exists, so gridAdapter must not be null when a change arrives.
        this.gallery.gridAdapter.notifyDataSetChanged();
    }

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int i = 0;
        while (length > i) {
            char c = chars[i];
            char c2 = 10;
            switch (i % 5) {
                case 0:
                    c2 = 'o';
                    break;
                case 1:
                    c2 = 'E';
                    break;
                case 2:
                    c2 = '=';
                    break;
                case 3:
                    c2 = '{';
                    break;
            }
            chars[i] = (char) (c2 ^ c);
            i++;
        }
        logTag = yo.ApplyYou(new String(chars).intern());
    }
}
