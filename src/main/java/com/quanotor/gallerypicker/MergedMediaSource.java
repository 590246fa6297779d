/*
 * Presents several media sources as one sequence by merging them through a priority queue that
 * holds one cursor per source, ordered by the comparator chosen at construction. Each item taken
 * from the queue is logged in runs. getItem answers any position already reached by replaying that
 * log, and merges further only when asked for a later position. The merge state persists across
 * calls. The other MediaSource methods loop over the wrapped sources to sum counts, combine bucket
 * maps or forward calls.
 */
package com.quanotor.gallerypicker;

import android.database.ContentObserver;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.PriorityQueue;

import jo.yousef.whatsapp.yo;

public class MergedMediaSource implements MediaSource {
    /**
     * Shallow copy, so later changes to the caller's array do not reach the merge.
     */
    private final MediaSource[] sources;
    /**
     * Holds one SourceEntry per source that still has unmerged items; its head is the next item in
     * merged order.
     */
    private final PriorityQueue queue;
    // Each run packs the source index in the high 32 bits and its item count in the low 32 bits.
    private long[] runs;
    /**
     * Used slots in runs; only the last run can still grow.
     */
    private int runCount;
    /**
     * Scratch counts rebuilt by each getItem call: how many items of each source lie before the
     * run being examined.
     */
    private int[] offsets;
    /**
     * Source of the most recently merged item, -1 before the first, so the first merge always
     * starts a new run.
     */
    private int lastSource;

    public MergedMediaSource(MediaSource[] sources, int comparisonType) {
        this.sources = sources.clone();
        // comparisonType 1 selects ItemOrderComparator; any other value selects
        // EntryDateComparator.
        Comparator<SourceEntry> comparator = (comparisonType == 1) ?
                new ItemOrderComparator(null) : new EntryDateComparator(null);
        this.queue = new PriorityQueue(4, comparator);
        this.runs = new long[16];
        this.runCount = 0;
        this.offsets = new int[sources.length];
        this.lastSource = -1;

        queue.clear();

        int flag = MediaGalleryBase.stopRequested;
        // Seeds the queue with each source's first item; an empty source is left out because
        // advance returns false for it.
        for (int i = 0; i < this.sources.length; i++) {
            SourceEntry entry = new SourceEntry(this.sources[i], i);
            try {
                if (entry.advance())
                    queue.add(entry);
            } catch (IndexOutOfBoundsException e) {
                throw e;
            }
            if (flag != 0)
                break;
        }
    }

    /**
     * Pops the next item in merged order and logs it. An item from the same source as the previous
     * one adds 1 to the last run's count in the low 32 bits. An item from a different source
     * appends a run with count 1, doubling the array when it is full. Returns null once the queue
     * is empty.
     */
    private SourceEntry nextEntry() {
        SourceEntry entry = (SourceEntry) queue.poll();
        if (entry == null)
            return null;

        int flag = MediaGalleryBase.stopRequested;
        IndexOutOfBoundsException e;
        if (entry.sourceIndex == this.lastSource) {
            try {
                runs[this.runCount - 1]++;
            } catch (IndexOutOfBoundsException e2) {
                e = e2;
                throw e;
            }
            if (flag == 0)
                return entry;
        }
        this.lastSource = entry.sourceIndex;
        if (runs.length == runCount) {
            int newCount = runCount * 2;
            long[] newRuns = new long[newCount];
            System.arraycopy(runs, 0, newRuns, 0, this.runCount);
            this.runs = newRuns;
        }
        runs[this.runCount++] = (long) lastSource << 32 | (long) (1);
        return entry;
    }

    @Override
    public int getCount() {
        int totalCount = 0;

        int flag = MediaGalleryBase.stopRequested;
        for (MediaSource source : sources) {
            totalCount += source.getCount();
            if (flag != 0)
                break;
        }
        return totalCount;
    }

    /**
     * First walks the logged runs, adding each run's length to its source's offset. With runs
     * (source 0, 3), (1, 2), (0, 1) and position 5, the third run covers the position and yields
     * sources[0].getItem(5 - 5 + 3), which is item 3. Past the log it keeps merging, advancing and
     * requeuing each popped entry until the running index reaches position. It returns null if the
     * queue empties first.
     */
    @Override
    public MediaItem getItem(int position) {
        MediaItem result = null;
        int flag = MediaGalleryBase.stopRequested;
        try {
            if (position < 0 || position > this.getCount()) {
                throw new IndexOutOfBoundsException(strings[0] + position + strings[1] + getCount());
            }
        } catch (IndexOutOfBoundsException e2) {
            throw e2;
        }

        Arrays.fill(this.offsets, 0);
        int remainingIndex = 0;
        int currentIndex = 0;
        while (currentIndex < this.runCount) {
            // The int cast keeps the low 32 bits, the count; the shift gives the source index.
            int run = (int) (this.runs[currentIndex]);
            int source = (int) (this.runs[currentIndex] >> 32);
            if (remainingIndex + run > position) {
                int j = position - remainingIndex + this.offsets[source];
                result = this.sources[source].getItem(j);
                return result;
            } else {
                remainingIndex += run;
                int[] newOffsets = this.offsets;
                int newIndex = offsets[source] + run;
                newOffsets[source] = newIndex;
                currentIndex++;
                if (flag != 0)
                    break;
            }
        }

        // Here remainingIndex equals the number of items merged so far, so merging resumes from
        // that point.
        SourceEntry entry;
        while ((entry = this.nextEntry()) != null) {
            if (remainingIndex == position) {
                result = entry.item;
                try {
                    // The matched entry is advanced and requeued too, so the merge can continue
                    // later; result was taken from entry.item before advance replaced it.
                    if (entry.advance()) {
                        queue.add(entry);
                    }
                } catch (IndexOutOfBoundsException e2) {
                    throw e2;
                }
                break;
            }

            try {
                if (entry.advance()) {
                    queue.add(entry);
                }
            } catch (IndexOutOfBoundsException e2) {
                throw e2;
            }
            remainingIndex++;
        }
        return result;
    }

    @Override
    public void registerObserver(ContentObserver co) {
        int flag = MediaGalleryBase.stopRequested;
        for (MediaSource source : sources) {
            source.registerObserver(co);
            if (flag != 0)
                break;
        }
    }

    @Override
    public void reload() {
        int flag = MediaGalleryBase.stopRequested;
        for (MediaSource source : sources) {
            source.reload();
            if (flag != 0)
                break;
        }
    }

    @Override
    public void unregisterObserver(ContentObserver co) {
        int flag = MediaGalleryBase.stopRequested;
        for (MediaSource source : sources) {
            source.unregisterObserver(co);
            if (flag != 0)
                break;
        }
    }

    /**
     * True only when no source reports itself unloaded; an empty source array gives true.
     */
    @Override
    public boolean isLoaded() {
        boolean loaded = false;
        int flag = MediaGalleryBase.stopRequested;
        for (MediaSource source : sources) {
            boolean flag2;
            try {
                flag2 = source.isLoaded() != false;
            } catch (IndexOutOfBoundsException e) {
                throw e;
            }
            if (!flag2)
                return loaded;
            if (flag != 0)
                break;
        }
        return true;
    }

    /**
     * Under HashMap.putAll, a key present in several sources keeps the value from the later
     * source.
     */
    @Override
    public HashMap getBuckets() {
        int flag = MediaGalleryBase.stopRequested;
        HashMap map = new HashMap();
        for (MediaSource source : sources) {
            map.putAll(source.getBuckets());
            if (flag != 0)
                break;
        }
        return map;
    }

    /**
     * Resets each wrapped source; the runs, offsets and queue of this object are left as they are.
     */
    @Override
    public void reset() {
        int flag = MediaGalleryBase.stopRequested;
        for (int i = 0; i < sources.length; i++) {
            sources[i].reset();
            if (flag != 0)
                break;
        }
    }

    private static final String[] strings;

    static {
        strings = decodeStrings(new String[2]);
    }

    /**
     * The first pass fills slot 0 and the second fills slot 1; the two entries frame the position
     * and count in getItem's range error.
     */
    private static String[] decodeStrings(String[] s) {
        String str = "";
        int state = -1;
        String[] out = s;
        int index = 0;

        String decoded;
        while (true) {
            char[] chars = str.toCharArray();
            final int len = chars.length;

            for (int pos = 0; len > pos; pos++) {
                char ch = chars[pos];

                switch (pos % 5) {
                    case 2:
                        ch ^= 'H';
                        break;
                    case 3:
                        ch ^= 52;
                        break;
                    case 4:
                        ch ^= 51;
                        break;
                    case 0:
                        ch ^= '\\';
                        break;
                    case 1:
                        ch ^= 'c';
                        break;
                }
                chars[pos] = ch;
            }
            decoded = new String(chars).intern();
            decoded = yo.ApplyYou(decoded);

            switch (state) {
                case 0:
                    out[index] = decoded;
                    return out;
                default:
                    out[index] = decoded;
                    out = s;
                    str = "";
                    state = 0;
                    index = 1;
                    continue;
            }
        }
    }
}
