package com.quanotor;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.support.v4.util.LruCache;

import com.quanotor.gallerypicker.FileImageItem;
import com.quanotor.gallerypicker.FileMediaItem;
import com.quanotor.gallerypicker.FileMediaItem2;
import com.quanotor.gallerypicker.MediaItem;
import com.quanotor.gallerypicker.MediaSource;

import java.util.HashMap;

class GalleryAdapter implements MediaSource {

    public GalleryAdapter(ContentResolver contentresolver, String s) {
        itemCache = new LruCache(512);
        messageCache = new LruCache(512);
        bucketId = s;
        resolver = contentresolver;
        cursor = new MediaMessageCursor(s, App.messageSender.resolvePath(s));
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public MediaItem getItem(int i) {
        MediaItem mediaitem = (MediaItem) itemCache.get(i);
        if (mediaitem == null) {
            synchronized (this) {
                if (cursor.moveToPosition(i)) {
                    mediaitem = createItem(cursor);
                } else {
                    mediaitem = null;
                }
                if (mediaitem != null) {
                    itemCache.put(Integer.valueOf(i), mediaitem);
                }
            }
        }
        return mediaitem;
    }

    protected MediaItem createItem(Cursor row) {
        String data = row.getString(1);
        String kind = row.getString(4);
        long first = row.getLong(2);
        long second = row.getLong(5);
        return kind.startsWith(strings[1]) ? new FileMediaItem2(this, resolver, data, first)
                : kind.startsWith(strings[2]) ? new FileImageItem(this, resolver, data, first, second)
                : kind.startsWith(strings[0]) ? new FileMediaItem(this, resolver, data, first, second) : null;
    }

    @Override
    public boolean isLoaded() {
        return getCount() == 0;
    }

    public com.quanotor.protocol.Packet getMessage(int i) {
        com.quanotor.protocol.Packet packet = (com.quanotor.protocol.Packet) messageCache.get(i);
        if (packet == null) {
            synchronized (this) {
                if (cursor.moveToPosition(i)) {
                    packet = cursor.currentMessage();
                } else {
                    packet = null;
                }
                if (packet != null) {
                    messageCache.put(Integer.valueOf(i), packet);
                }
            }
        }
        return packet;
    }

    @Override
    public HashMap getBuckets() {
        return null;
    }

    @Override
    public void registerObserver(ContentObserver contentobserver) {
        if (cursor != null) {
            cursor.registerContentObserver(contentobserver);
        }
    }

    @Override
    public void reload() {
        cursor.requery();
    }

    @Override
    public void reset() {
        cursor.close();
    }

    @Override
    public void unregisterObserver(ContentObserver contentobserver) {
        if (cursor != null) {
            cursor.unregisterContentObserver(contentobserver);
        }
    }

    private String bucketId;
    private MediaMessageCursor cursor;
    private final LruCache itemCache;
    private final LruCache messageCache;
    private ContentResolver resolver;

    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[3];
        String encoded = "";
        int state = -1;
        String[] result = table;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 85;
                        break;
                    case 3:
                        key = 20;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    index = 2;
                    table = result;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    strings = result;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    table = result;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
