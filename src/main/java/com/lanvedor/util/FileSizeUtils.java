/*
 * Formats byte counts for display and returns the calling thread's BreakIterator, held in a
 * ThreadLocal.
 */
package com.lanvedor.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.Formatter;

import com.quanotor.R;

import java.text.BreakIterator;

public class FileSizeUtils {
    private static final ThreadLocal breakIterators = new WordBreakIteratorHolder();

    public static String formatSize(@NonNull Context context, long fileSize) {
        if(fileSize < 0L)
            return Formatter.formatShortFileSize(context, fileSize);
        if(fileSize == 0L)
            return context.getString(R.string.zero_kb_string);
        // Values from 1 to 1023 are shown as a fraction of a kilobyte: 512 becomes 0.5 and is
        // passed to the kb format string. Negative values and values of 1024 or more go to
        // Formatter.
        if(fileSize < 1024L) {
            double size = ((double)fileSize) / 1024;
            return context.getString(R.string.network_usage_byte_count_kb, Double.valueOf(size));
        } else {
            return Formatter.formatShortFileSize(context, fileSize);
        }
    }

    public static BreakIterator getBreakIterator() {
        return (BreakIterator)breakIterators.get();
    }
}
