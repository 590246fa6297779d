/*
 * Buffers field statistics as binary records in an append-only file under the app's files
 * directory, and decides when that file is ready to upload. Recording methods encode a value with
 * FieldStatsWriter and pass it to appendRecord. appendRecord opens or reopens the output stream on
 * demand, then schedules a delayed message on a background handler thread. The latest value per
 * key is also kept in two EnumMaps, one for doubles and one for strings; these suppress unchanged
 * writes, are serialized to disk, and are replayed at the start of each new file. Upload checks go
 * by the age of the last rotation or by file size, and prepareUpload rotates the current file to a
 * second name and starts a fresh one under the class lock.
 */
package com.lanvedor.fieldstats;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lanvedor.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import jo.yousef.whatsapp.yo;

public final class FieldStatsCache {

    /**
     * Background thread whose looper runs the handler; it is started once in the static
     * initializer.
     */
    private static final HandlerThread thread;
    /**
     * Receives the delayed messages 0 and 1 sent by appendRecord and hands them to
     * FieldStatsFlushHandler on the background thread.
     */
    private static final Handler handler;
    /**
     * Table of 31 strings built in the static initializer; its indices supply file names in the
     * files directory, log messages and the thread name.
     */
    private static final String[] strings;

    /**
     * Bytes written before the timestamp in every header written by writeHeader.
     */
    private static final byte[] magic;

    /**
     * Latest numeric value per FieldStatsKey. A key mapped to null means the value was cleared,
     * which the dedup checks treat differently from an absent key.
     */
    private static final EnumMap doubleValues;
    /**
     * Latest string value per FieldStatsKey, with the same null-versus-absent rule as the double
     * map.
     */
    private static final EnumMap stringValues;

    /**
     * Current append stream, or null when it is closed or was never opened; it is volatile so
     * getStream sees the latest value without taking the class lock.
     */
    private static volatile OutputStream outputStream;
    /**
     * Time in milliseconds of the last rotation. A value of 0 means it has not yet been loaded
     * from disk. A value of -1 means no timestamp could be read, which makes the 24-hour check in
     * isUploadDue pass at once.
     */
    private static volatile long lastTimestamp;

    /**
     * Maps null to NaN, true to 1.0 and false to 0.0, so a Boolean key can share the double record
     * format.
     */
    private static double booleanToDouble(Boolean b) {

        try {
            return b == null ? Double.NaN : ((double) (b.booleanValue() ? 1 : 0));
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Null becomes NaN, so callers can write a "no value" double record.
     */
    private static double integerToDouble(Integer i) {

        return i == null ? Double.NaN : i.doubleValue();
    }

    /**
     * Closing and nulling the stream forces the next appendRecord to reopen or recreate the file;
     * rotateFiles relies on this before it renames the file.
     */
    private static synchronized void closeStream() throws IOException {

        if (outputStream != null) {
            outputStream.close();
            outputStream = null;
        }
    }

    /**
     * Returns the live stream without the class lock; the result may be null and may be closed by
     * another thread right after it is returned.
     */
    static OutputStream getStream() {
        return outputStream;
    }

    /**
     * Writes the magic bytes, then the time in whole seconds as four bytes, least significant
     * first. Example: 66,051,000 ms gives 66051 = 0x10203 seconds, written as 03 02 01 00. Only
     * the low 32 bits survive, and openNewStream keeps the value in range by rejecting other
     * times. The flush pushes the header through the buffer at once.
     */
    private static void writeHeader(long currentTimeMs, OutputStream stream) throws IOException {

        stream.write(FieldStatsCache.magic);
        int seconds = ((int) (currentTimeMs / 1000));
        stream.write(((byte) seconds));
        stream.write(((byte) (seconds >> 8)));
        stream.write(((byte) (seconds >> 16)));
        stream.write(((byte) (seconds >> 24)));
        stream.flush();
    }

    /**
     * Stores the rotation time in memory and as an eight-byte big-endian long in a file. The
     * in-memory value is set first, so a failed write still delays the next age-based upload in
     * this process. I/O errors are logged and swallowed; any other Throwable closes the stream and
     * is rethrown.
     */
    private static synchronized void writeTimestamp(Context context, long currentTimeMs) {

        FieldStatsCache.lastTimestamp = currentTimeMs;
        File file = new File(context.getFilesDir(), FieldStatsCache.strings[4]);
        DataOutputStream stream = null;
        try {
            stream = new DataOutputStream(new FileOutputStream(file));
            stream.writeLong(currentTimeMs);
        } catch (FileNotFoundException e) {
            Log.logWarnWithCause(FieldStatsCache.strings[3], e);
            if (stream == null) {
                return;
            }

            try {
                stream.close();
            } catch (IOException closeError) {
            }

            return;
        } catch (IOException e) {
            Log.logWarnWithCause(FieldStatsCache.strings[2], e);
            if (stream == null) {
                return;
            }

            try {
                stream.close();
            } catch (IOException closeError) {
            }

            return;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                }
            }

            throw e;
        }

        try {
            stream.close();
        } catch (IOException closeError) {
        }
    }

    /**
     * Removes the file named by strings[5]. It runs when saving or loading the value maps fails,
     * and during rotation.
     */
    private static synchronized void deleteOldFile(Context context) {

        new File(context.getFilesDir(), FieldStatsCache.strings[5]).delete();
    }

    /**
     * Reads the eight-byte time written by writeTimestamp. A missing file sets -1 without logging;
     * a read error logs a warning and also sets -1. Either way isUploadDue treats the upload as
     * overdue, and it will not call this again because the value is no longer 0.
     */
    private static synchronized void loadTimestamp(Context context) {

        File file = new File(context.getFilesDir(), FieldStatsCache.strings[6]);
        DataInputStream stream = null;
        try {
            stream = new DataInputStream(new FileInputStream(file));
            FieldStatsCache.lastTimestamp = stream.readLong();
        } catch (FileNotFoundException e) {
            FieldStatsCache.lastTimestamp = -1;
            if (stream == null) {
                return;
            }

            try {
                stream.close();
            } catch (IOException closeError) {
            }

            return;
        } catch (IOException e) {
            Log.logWarnWithCause(FieldStatsCache.strings[7], e);
            FieldStatsCache.lastTimestamp = -1;
            if (stream == null) {
                return;
            }

            try {
                stream.close();
            } catch (IOException closeError) {
            }

            return;
        } catch (Throwable e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException closeError) {
                }
            }

            throw e;
        }

        try {
            stream.close();
        } catch (IOException closeError) {
        }
    }

    /**
     * Returns false when nothing was deleted, including when the file does not exist.
     */
    public static synchronized boolean deleteStatsFile(Context context) {

        File file = new File(context.getFilesDir(), FieldStatsCache.strings[0]);
        return file.delete();
    }

    /**
     * Returns true only when a new file was started. A non-empty file below 0x80000 bytes is left
     * alone and false is returned; a non-empty file at or above that size is deleted first. Then
     * the files are rotated and the current values are replayed; an IOException there is logged
     * and gives false. Example: a 1,000-byte file returns false at once, while a 600,000-byte file
     * is deleted and rotation follows.
     */
    public static synchronized boolean prepareUpload(Context context) {

        boolean rotated = false;
        if (FieldStatsCache.hasData(context) && !FieldStatsCache.isFileFull(context)) {
            Log.w(FieldStatsCache.strings[25]);
            return rotated;
        }

        if (FieldStatsCache.hasData(context)) {
            Log.w(FieldStatsCache.strings[27]);
            FieldStatsCache.deleteStatsFile(context);
        }

        try {
            FieldStatsCache.rotateFiles(context);
            FieldStatsCache.flushValues(context);
            rotated = true;
        } catch (IOException e) {
            Log.logErrorWithCause(FieldStatsCache.strings[26], e);
        }

        return rotated;
    }

    /**
     * Entry point within the package that persists both value maps; errors are logged, not thrown.
     */
    static void saveState(Context context) {

        FieldStatsCache.saveMaps(context);
    }

    /**
     * On IOException the error is logged and deleteOldFile runs, so callers never see the
     * exception.
     */
    private static synchronized void saveMaps(Context context) {

        try {
            FieldStatsCache.writeMaps(context);
        } catch (IOException e) {
            Log.logErrorWithCause(FieldStatsCache.strings[12], e);
            FieldStatsCache.deleteOldFile(context);
        }
    }

    /**
     * Replays every non-null entry of both maps into the open stream as records sharing one
     * timestamp, doubles first, then strings, and then saves the maps. Keys mapped to null are
     * skipped, so a cleared value is not repeated. Nothing happens when no stream is open. Both
     * loops end after their first entry whenever FieldStatsCounters.contactUsCount is nonzero.
     */
    private static synchronized void flushValues(Context context) throws IOException {

        int contactUsCount = FieldStatsCounters.contactUsCount;
        if (FieldStatsCache.outputStream != null) {
            long now = System.currentTimeMillis();
            ByteBuffer buffer = FieldStatsWriter.allocateSmallBuffer();
            for (Map.Entry entry : (Set<Map.Entry>) FieldStatsCache.doubleValues.entrySet()) {
                if (entry.getValue() != null) {
                    // The buffer is reused for each record: clear resets it, flip limits it to the
                    // bytes just encoded, and the write copies exactly that range from the backing
                    // array.
                    buffer.clear();
                    FieldStatsWriter.writeDoubleRecord(((FieldStatsKey) entry.getKey()).getType(), ((FieldStatsKey) entry.getKey()).getCode(), now, (Double) entry.getValue(), buffer);
                    buffer.flip();
                    FieldStatsCache.outputStream.write(buffer.array(), buffer.arrayOffset(), buffer.remaining());
                }

                if (contactUsCount != 0) {
                    break;
                }
            }

            // String records need the larger buffer.
            buffer = FieldStatsWriter.allocateLargeBuffer();
            for (Map.Entry entry : (Set<Map.Entry>) FieldStatsCache.stringValues.entrySet()) {
                if (entry.getValue() != null) {
                    buffer.clear();
                    FieldStatsWriter.writeStringRecord(((FieldStatsKey) entry.getKey()).getType(), ((FieldStatsKey) entry.getKey()).getCode(), now, (String) entry.getValue(), buffer);
                    buffer.flip();
                    FieldStatsCache.outputStream.write(buffer.array(), buffer.arrayOffset(), buffer.remaining());
                }

                if (contactUsCount != 0) {
                    break;
                }
            }

            FieldStatsCache.saveMaps(context);
        }
    }

    /**
     * Writes one encoded record, opening the stream on demand. It first appends to an existing
     * non-empty file; if that leaves no stream, it creates a new file and replays the current
     * values into it. Open failures are only logged, and the record is then dropped. The record
     * must already be flipped, since only its remaining bytes are written.
     */
    private static synchronized void appendRecord(Context context, ByteBuffer record, boolean saveState) {

        boolean saveRequested = false;
        if (FieldStatsCache.outputStream == null) {
            try {
                FieldStatsCache.reopenStream(context);
            } catch (IOException e) {
                Log.logWarnWithCause(FieldStatsCache.strings[21], e);
            }

            if (FieldStatsCache.outputStream == null) {
                try {
                    FieldStatsCache.openNewStream(context);
                    FieldStatsCache.flushValues(context);
                } catch (IOException e) {
                    Log.logErrorWithCause(FieldStatsCache.strings[22], e);
                }
            }
        }

        if (FieldStatsCache.outputStream != null) {
            try {
                FieldStatsCache.outputStream.write(record.array(), record.arrayOffset(), record.remaining());
                // saveState is true from the key recorders and false from recordEvent.
                if (saveState || FieldStatsCache.handler.hasMessages(0)) {
                    saveRequested = true;
                }

                // Removing both message kinds before sending leaves at most one message pending,
                // and each record restarts the 500 ms delay. Example: records at 0, 200 and 400 ms
                // produce a single message at 900 ms.
                FieldStatsCache.handler.removeMessages(1);
                FieldStatsCache.handler.removeMessages(0);
                // Message 0 is used while a save is requested or already pending, otherwise message 1.
                Message message = Message.obtain(FieldStatsCache.handler, saveRequested ? 0 : 1, context);
                FieldStatsCache.handler.sendMessageDelayed(message, 500);
            } catch (IOException e) {
                Log.logErrorWithCause(FieldStatsCache.strings[20], e);
            }
        }
    }

    /**
     * Reopens only a file that exists and has bytes, in append mode, and appends a fresh header
     * with the current time before this run's records. Returns false without opening anything for
     * a missing or empty file.
     */
    private static synchronized boolean reopenStream(Context context) throws IOException {

        boolean reopened = false;
        File file = new File(context.getFilesDir(), FieldStatsCache.strings[19]);
        if (file.exists() && file.length() != 0) {
            OutputStream stream = new BufferedOutputStream(new FileOutputStream(file, true));
            FieldStatsCache.writeHeader(System.currentTimeMillis(), stream);
            FieldStatsCache.outputStream = stream;
            reopened = true;
        }

        return reopened;
    }

    /**
     * Creates or truncates the file and writes a header. The check keeps the seconds value between
     * 0 and 2^32 - 1, the range of the four header bytes. Outside that range an
     * IllegalStateException is thrown, which the IOException handlers of callers do not catch.
     */
    private static synchronized void openNewStream(Context context) throws IOException {

        File file = new File(context.getFilesDir(), FieldStatsCache.strings[23]);
        long now = System.currentTimeMillis();
        if (now / 1000 < 0 || now / 1000 >= 0x100000000L) {
            throw new IllegalStateException(FieldStatsCache.strings[24] + now);
        }

        OutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        FieldStatsCache.writeHeader(now, stream);
        FieldStatsCache.outputStream = stream;
    }

    /**
     * The upload is due when more than 86,400,000 ms (24 hours) have passed since the last
     * rotation and prepareUpload succeeds. Example: with a timestamp of 1,000 ms it becomes due
     * once the clock passes 86,401,000 ms. The timestamp is read from disk only while it is still
     * 0.
     */
    public static synchronized boolean isUploadDue(Context context) {

        boolean due = false;
        if (FieldStatsCache.lastTimestamp == 0) {
            FieldStatsCache.loadTimestamp(context);
        }

        if (FieldStatsCache.lastTimestamp + 86400000 < System.currentTimeMillis() && FieldStatsCache.prepareUpload(context)) {
            due = true;
        }

        return due;
    }

    /**
     * File.length returns 0 for a missing file, so a missing file counts as having no data.
     */
    public static synchronized boolean hasData(Context context) {

        File file = new File(context.getFilesDir(), FieldStatsCache.strings[18]);
        try {
            return file.length() > 0;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * True at 0x80000 bytes (524,288) or more.
     */
    private static synchronized boolean isFileFull(Context context) {

        File file = new File(context.getFilesDir(), FieldStatsCache.strings[10]);
        try {
            return file.length() >= 0x80000;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Closes the stream, deletes the older copy and renames the current file to that name, then
     * records the time and opens a fresh file. A failed delete is only logged. A failed rename
     * throws and leaves the stream closed, so appendRecord will reopen it later.
     */
    private static synchronized void rotateFiles(Context context) throws IOException {

        FieldStatsCache.closeStream();
        File current = new File(context.getFilesDir(), FieldStatsCache.strings[13]);
        File previous = new File(context.getFilesDir(), FieldStatsCache.strings[14]);
        if (previous.exists() && !previous.delete()) {
            Log.w(FieldStatsCache.strings[16] + previous + "");
        }

        if (current.exists() && !current.renameTo(previous)) {
            throw new IOException(FieldStatsCache.strings[15] + current + FieldStatsCache.strings[17] + previous + "");
        }

        FieldStatsCache.deleteOldFile(context);
        FieldStatsCache.writeTimestamp(context, System.currentTimeMillis());
        FieldStatsCache.openNewStream(context);
    }

    /**
     * Serializes the double map and then the string map into one file; loadMaps reads them back in
     * the same order.
     */
    private static synchronized void writeMaps(Context context) throws IOException {

        ObjectOutputStream stream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(new File(context.getFilesDir(), FieldStatsCache.strings[9]))));
        stream.writeObject(FieldStatsCache.doubleValues);
        stream.writeObject(FieldStatsCache.stringValues);
        stream.close();
    }

    /**
     * Both maps are cleared first, so a missing or unreadable file leaves them empty. A failure
     * while reading either map logs the exception, deletes the file and leaves both maps empty.
     */
    private static synchronized void loadMaps(Context context) throws IOException {

        FieldStatsCache.doubleValues.clear();
        FieldStatsCache.stringValues.clear();
        File file = new File(context.getFilesDir(), FieldStatsCache.strings[28]);
        if (file.exists() && file.canRead()) {
            ObjectInputStream stream = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                EnumMap storedDoubles = (EnumMap) stream.readObject();
                EnumMap storedStrings = (EnumMap) stream.readObject();
                FieldStatsCache.doubleValues.putAll(storedDoubles);
                FieldStatsCache.stringValues.putAll(storedStrings);
            } catch (Exception e) {
                Log.logWarnException(e);
                file.delete();
            }

            stream.close();
            return;
        }

        // A file that exists but cannot be read is only logged and left in place.
        if (file.exists()) {
            Log.w(file + FieldStatsCache.strings[29]);
        }
    }

    /**
     * Loads the saved maps; an IOException while opening them is logged, and deleteOldFile runs.
     */
    public static synchronized void initialize(Context context) {

        try {
            FieldStatsCache.loadMaps(context);
        } catch (IOException e) {
            Log.logErrorWithCause(FieldStatsCache.strings[11], e);
            FieldStatsCache.deleteOldFile(context);
        }
    }

    /**
     * Events are not kept in the maps, so repeats are never suppressed and events are not replayed
     * into a new file; a null value is written as NaN.
     */
    public static void recordEvent(Context context, FieldStatEvent event, Double data) {

        ByteBuffer buffer = FieldStatsWriter.allocateSmallBuffer();
        FieldStatsWriter.writeDoubleRecord(event.getType(), event.getCode(), System.currentTimeMillis(), Double.valueOf(data == null ? Double.NaN : data.doubleValue()), buffer);
        buffer.flip();
        FieldStatsCache.appendRecord(context, buffer, false);
    }

    public static void recordEvent(Context context, FieldStatEvent event, Integer data) {

        FieldStatsCache.recordEvent(context, event, Double.valueOf(FieldStatsCache.integerToDouble(data)));
    }

    /**
     * Goes through booleanToDouble, so true and false are stored as 1.0 and 0.0 in the double map.
     */
    public static void recordKey(Context context, FieldStatsKey key, Boolean data) {

        FieldStatsCache.recordKeyValue(context, key, Double.valueOf(FieldStatsCache.booleanToDouble(data)));
    }

    public static void recordKey(Context context, FieldStatsKey key, Integer data) {

        FieldStatsCache.recordKeyValue(context, key, Double.valueOf(FieldStatsCache.integerToDouble(data)));
    }

    /**
     * Passes null, which clears both stored values for the key and writes a NaN record.
     */
    public static void recordKey(Context context, FieldStatsKey key) {

        FieldStatsCache.recordKeyValue(context, key, ((Double) null));
    }

    /**
     * Stores the metric's code under FieldStatsKey.PLATFORM; a null metric becomes NaN.
     */
    public static void recordMetric(Context context, Metric metric) {

        FieldStatsCache.recordKeyValue(context, FieldStatsKey.PLATFORM, Double.valueOf((metric == null ? Double.NaN : ((double) metric.getCode()))));
    }

    /**
     * Skips a key already mapped to an equal value, where null matches null and, through
     * Double.equals, NaN matches NaN. Otherwise the record is encoded with null as NaN, the map is
     * updated, and the record is appended with saveState true. Example: recording 3.0 twice writes
     * once, and recording null afterwards writes a NaN record.
     */
    public static synchronized void recordKeyValue(Context context, FieldStatsKey key, Double data) {

        int contactUsCount = FieldStatsCounters.contactUsCount;
        Double stored = (Double) FieldStatsCache.doubleValues.get(key);
        if (FieldStatsCache.doubleValues.containsKey(key) && (stored == null ? data == null : stored.equals(data))) {
            return;
        }

        ByteBuffer buffer = FieldStatsWriter.allocateSmallBuffer();
        FieldStatsWriter.writeDoubleRecord(key.getType(), key.getCode(), System.currentTimeMillis(), Double.valueOf(data == null ? Double.NaN : data.doubleValue()), buffer);
        buffer.flip();
        // Clearing also nulls the string entry, so the key ends with no value of either kind.
        if (data == null) {
            FieldStatsCache.doubleValues.put(key, null);
            FieldStatsCache.stringValues.put(key, null);
            if (contactUsCount != 0) {
                FieldStatsCache.doubleValues.put(key, data);
            }
        } else {
            FieldStatsCache.doubleValues.put(key, data);
        }

        FieldStatsCache.appendRecord(context, buffer, true);
    }

    /**
     * Uses the same dedup rule as recordKeyValue, checked against the string map. A null string is
     * written as a NaN double record and clears both maps; a non-null string goes out as a string
     * record in the larger buffer.
     */
    public static synchronized void recordKeyString(Context context, FieldStatsKey key, String data) {

        int contactUsCount = FieldStatsCounters.contactUsCount;
        String stored = (String) FieldStatsCache.stringValues.get(key);
        if (FieldStatsCache.stringValues.containsKey(key) && (stored == null ? data == null : stored.equals(data))) {
            return;
        }

        ByteBuffer buffer = FieldStatsWriter.allocateLargeBuffer();
        if (data == null) {
            FieldStatsWriter.writeDoubleRecord(key.getType(), key.getCode(), System.currentTimeMillis(), Double.valueOf(Double.NaN), buffer);
            if (contactUsCount != 0) {
                FieldStatsWriter.writeStringRecord(key.getType(), key.getCode(), System.currentTimeMillis(), data, buffer);
            }
        } else {
            FieldStatsWriter.writeStringRecord(key.getType(), key.getCode(), System.currentTimeMillis(), data, buffer);
        }

        buffer.flip();
        if (data == null) {
            FieldStatsCache.doubleValues.put(key, null);
            FieldStatsCache.stringValues.put(key, null);
            if (contactUsCount != 0) {
                FieldStatsCache.stringValues.put(key, data);
            }
        } else {
            FieldStatsCache.stringValues.put(key, data);
        }

        FieldStatsCache.appendRecord(context, buffer, true);
    }

    /**
     * Delegates to the record while holding the class lock for the whole updateFields call.
     */
    public static synchronized void recordRecord(Context context, FieldStatsRecord record) {

        record.updateFields(context);
    }

    /**
     * The upload is due when the file is at least 153,600 bytes (150 KiB) and prepareUpload
     * succeeds; a missing file has length 0.
     */
    public static synchronized boolean shouldUploadBySize(Context context) {

        boolean due = false;
        File file = new File(context.getFilesDir(), FieldStatsCache.strings[8]);
        try {
            if (file.length() >= 150 * 1024 && FieldStatsCache.prepareUpload(context)) {
                due = true;
            }

            return due;
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks into a buffer presized to the file
     * length. A missing file is logged and gives an empty array; other read errors are logged and
     * return what was read so far. Reading stops after the first chunk whenever
     * FieldStatsCounters.contactUsCount is nonzero.
     */
    public static synchronized byte[] readStatsFile(Context context) {

        int contactUsCount = FieldStatsCounters.contactUsCount;
        File file = new File(context.getFilesDir(), FieldStatsCache.strings[1]);
        ByteArrayOutputStream output = new ByteArrayOutputStream(((int) file.length()));
        try {
            FileInputStream input = new FileInputStream(file);
            byte[] chunk = new byte[8192];
            while (true) {
                int read = input.read(chunk);
                if (read < 0) {
                    break;
                }

                output.write(chunk, 0, read);
                if (contactUsCount == 0) {
                    continue;
                }

                break;
            }

            input.close();
        } catch (FileNotFoundException e) {
            Log.logWarnException(e);
        } catch (IOException e) {
            Log.logErrorException(e);
        }

        return output.toByteArray();
    }

    static {
        // Decodes the obfuscated strings used as file names and log messages.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] decoded = new String[31];
        // Each character is XORed with a key that repeats every five positions (117, 37, 9, 66,
        // 106), and the resulting string is interned and passed to yo.ApplyYou.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 37;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                chars[position] = (char) (mask ^ chars[position]);
            }

            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }

        // strings must be assigned before the thread is created, because the thread's name is
        // strings[30].
        strings = decoded;
        thread = new HandlerThread(FieldStatsCache.strings[30]);
        FieldStatsCache.thread.start();
        // The handler is bound to the started thread's looper, so FieldStatsFlushHandler runs off
        // the calling thread.
        handler = new Handler(FieldStatsCache.thread.getLooper(), new FieldStatsFlushHandler());
        magic = new byte[]{};
        // Both maps are keyed by FieldStatsKey, so flushValues visits entries in the enum's
        // declaration order.
        stringValues = new EnumMap(FieldStatsKey.class);
        doubleValues = new EnumMap(FieldStatsKey.class);
    }
}
