package com.lanvedor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileTrimmer {
    // Copies the last maxBytes of the file, ending skipFromEnd bytes before its end, into a new file beside it.
    // Returns that file, or null when it can't be written.
    public static File trim(File file, int maxBytes, int skipFromEnd) {
        RandomAccessFile in = null;
        FileOutputStream out = null;
        try {
            in = new RandomAccessFile(file, "r");
            long end = Math.max(0L, in.length() - skipFromEnd);
            long start = Math.max(0L, end - maxBytes);
            File trimmed = File.createTempFile(file.getName(), null, file.getParentFile());
            out = new FileOutputStream(trimmed);
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start;
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
            return trimmed;
        } catch (IOException e) {
            Log.logWarnWithCause(file.getPath(), e);
            return null;
        } finally {
            DiskLruCache.closeQuietly(in);
            DiskLruCache.closeQuietly(out);
        }
    }
}
