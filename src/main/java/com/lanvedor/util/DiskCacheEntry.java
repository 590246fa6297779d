/*
 * Per-key record for DiskLruCache. It holds one length per value slot, sized by the cache's value
 * count, plus a readable flag, the editor currently writing it and a sequence number. Clean file
 * names are the key plus the value index, dirty names add a suffix from the strings table, and
 * both live in the cache directory. setLengths parses length text and getLengthsString writes the
 * lengths back as space-prefixed numbers, so the two formats match. The cache reads and writes the
 * other fields through the static accessors.
 */
package com.lanvedor.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jo.yousef.whatsapp.yo;

/**
 * Cache entry holding one stored length per value.
 */
final class DiskCacheEntry {

    private final String key;

    /**
     * The array length is fixed at construction from DiskLruCache.valueCount and never changes.
     */
    private final long[] lengths;
    private boolean readable;
    /**
     * Non-null while an edit is open. CacheEditor compares itself against this by identity before
     * opening streams.
     */
    private CacheEditor currentEditor;
    private long sequenceNumber;

    final DiskLruCache cache;

    private DiskCacheEntry(DiskLruCache diskLruCache, String entryKey) {
        this.cache = diskLruCache;
        this.key = entryKey;
        this.lengths = new long[DiskLruCache.valueCount(diskLruCache)];
    }

    DiskCacheEntry(DiskLruCache diskLruCache, String entryKey, AccessMarker tag) {
        this(diskLruCache, entryKey);
    }

    static long setSequenceNumber(DiskCacheEntry entry, long number) {
        entry.sequenceNumber = number;
        return number;
    }

    static CacheEditor setCurrentEditor(DiskCacheEntry entry, CacheEditor editor) {
        entry.currentEditor = editor;
        return editor;
    }

    /**
     * Declared to return IOException but always throws it, so callers can write "throw
     * unexpectedLengths(...)". The message is the first table string followed by the offending
     * values.
     */
    private IOException unexpectedLengths(String[] values) throws IOException {
        String[] texts = strings;
        throw new IOException(texts[0] + Arrays.toString(values));
    }

    static String getKey(DiskCacheEntry entry) {
        return entry.key;
    }

    static void setLengthsFrom(DiskCacheEntry entry, String[] values) throws IOException {
        entry.setLengths(values);
    }

    static boolean setReadable(DiskCacheEntry entry, boolean value) {
        entry.readable = value;
        return value;
    }

    static CacheEditor getCurrentEditor(DiskCacheEntry entry) {
        return entry.currentEditor;
    }

    /**
     * Rejects input whose count differs from the value count, and turns a NumberFormatException
     * into the same IOException. E.g. with two slots, ["10","x"] fails after lengths[0] is already
     * 10, so a failure can leave the lengths partly updated.
     */
    private void setLengths(String[] values) throws IOException {
        int i = Log.bypassFlag;
        try {
            int j = values.length;
            int k = DiskLruCache.valueCount(this.cache);
            if (j != k) {
                throw unexpectedLengths(values);
            }
            k = 0;
            do {
                if (k >= values.length) {
                    return;
                }
                this.lengths[k] = Long.parseLong(values[k]);
                k++;
                if (i != 0) {
                    return;
                }
            } while (i == 0);
            return;
        } catch (NumberFormatException e) {
            throw unexpectedLengths(values);
        }
    }

    static long getSequenceNumber(DiskCacheEntry entry) {
        return entry.sequenceNumber;
    }

    static boolean isReadable(DiskCacheEntry entry) {
        return entry.readable;
    }

    /**
     * Returns the live array, not a copy, so writes through it change the entry.
     */
    static long[] getLengthArray(DiskCacheEntry entry) {
        return entry.lengths;
    }

    /**
     * The dirty name is the key, the index, then the suffix in strings[1]; getCleanFile builds the
     * same name without the suffix.
     */
    public File getDirtyFile(int index) {
        return new File(DiskLruCache.getDirectory(this.cache), this.key + "" + index + strings[1]);
    }

    /**
     * Each length is preceded by a space, e.g. lengths {10, 20} give " 10 20". An empty array
     * gives an empty string.
     */
    public String getLengthsString() {
        int i = Log.bypassFlag;
        StringBuilder builder = new StringBuilder();
        long[] values = this.lengths;
        int j = values.length;
        int k = 0;
        do {
            if (k >= j) {
                return builder.toString();
            }
            long l = values[k];
            builder.append(' ').append(l);
            k++;
            if (i != 0) {
                return builder.toString();
            }
        } while (i == 0);
        return builder.toString();
    }

    public File getCleanFile(int index) {
        return new File(DiskLruCache.getDirectory(this.cache), this.key + "" + index);
    }

    private static final String strings[];

    static {
        // Fills the two-slot table one slot per pass. Each pass XORs the source characters with a
        // key that repeats every five positions, passes the result through yo.ApplyYou, stores it
        // at slot j, then moves to the next slot.
        String[] decoded = new String[2];
        String str = "";
        int i = -1;
        String[] target = decoded;
        int j = 0;
        while (true) {
            char[] arr = str.toCharArray();
            int k = arr.length;
            for (int i1 = 0; k > i1; i1++) {
                char c = arr[i1];
                int p = 0;
                switch (i1 % 5) {
                    case 0:
                        p = 12;
                        break;
                    case 1:
                        p = 65;
                        break;
                    case 2:
                        p = 32;
                        break;
                    case 3:
                        p = 1;
                        break;
                    default:
                        p = 0x77;
                        break;
                }
                arr[i1] = (char) (c ^ p);
            }
            String result = new String(arr);
            String ver = result.intern();
            String decr = yo.ApplyYou(ver);
            switch (i) {
                case 0:
                    target[j] = decr;
                    decoded = target;
                    break;
                default:
                    decoded[j] = decr;
                    i = 0;
                    str = "";
                    target = decoded;
                    j = 1;
                    continue;
            }
            break;
        }
        strings = decoded;
    }
}
