/*
 * Reacts to content change notifications, delivered on the handler passed in, by asking the
 * gallery picker fragment to reload its media. It also passes whether the media cache needs a
 * rescan for the fragment's resolver. When the fragment has no resolver, or after a reload while
 * MediaGalleryBase.stopRequested is nonzero, a log line naming the fragment's media type is
 * written. The two log fragments come from a table built when the class loads.
 */
package com.quanotor.gallerypicker;

import android.database.ContentObserver;
import android.os.Handler;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class GalleryPickerObserver extends ContentObserver {
    private static final String[] strings;
    final GalleryPickerFragment fragment;
    // Decodes the string table
    static {
        // The loop makes two passes. The first pass, with state -1, fills slot 0 and moves on to
        // index 1. The second pass, with state 0, fills slot 1, publishes the table and breaks
        // out. Each character is XORed with a key chosen by its index mod 5.
        String[] result = new String[2];
        String s = "";
        int state = -1;
        String[] table = result;
        int index = 0;
        while (true) {
            char[] cs = s.toCharArray();
            int n = cs.length;
            int pos = 0;
            while (n > pos) {
                char c = cs[pos];
                int key = switch (pos % 5) {
                    case 0 -> 14;
                    case 1 -> 37;
                    case 2 -> 20;
                    case 3 -> 46;
                    default -> 82;
                };
                cs[pos] = (char)(key ^ c);
                ++pos;
            }
            String string = yo.ApplyYou(new String(cs).intern());
            switch (state) {
                case 0: {
                    result[index] = string;
                    strings = table;
                    break;
                }
                default: {
                    result[index] = string;
                    index = 1;
                    result = table;
                    s = "";
                    state = 0;
                    continue;
                }
            }
            break;
        }
    }
    
    GalleryPickerObserver(final GalleryPickerFragment fragment, final Handler handler) {
        super(handler);
        this.fragment = fragment;
    }
    
    @Override
    public void onChange(final boolean b) {
        // Without a resolver, no reload is attempted and only the log line is written. The
        // resolver is fetched again as the argument to needsRescan.
        if (GalleryPickerFragment.resolverOf(this.fragment) != null) {
            GalleryPickerFragment.reloadMedia(this.fragment, false, MediaCacheFactory.needsRescan(GalleryPickerFragment.resolverOf(this.fragment)));
            if (MediaGalleryBase.stopRequested == 0) {
                return;
            }
        }
        // strings[1] goes before the media type and strings[0] after it.
        Log.i(GalleryPickerObserver.strings[1] + GalleryPickerFragment.getMediaType(this.fragment) + GalleryPickerObserver.strings[0]);
    }
}
