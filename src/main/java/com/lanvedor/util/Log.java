/*
 * Formats log entries and appends them to a private log file, mirroring them to Android logcat
 * when the level is 5. Each public logging method checks logLevel, then calls formatEntry or
 * formatEntryWithDetail. Those prefix the level name, tag, thread and, at level 5, the call site;
 * appendTimestamp then writes the timestamped line to the file. The file is opened lazily by
 * ensureOpen, which needs setContext to have been called first. rotateFile, archiveOldLogs,
 * pruneLogs and the listing methods hand the log file and its copies to BackupFiles and
 * FileRotator, with listLock, rotateLock and writeLock taken in that order.
 */
package com.lanvedor.util;

import android.content.Context;

import com.quanotor.App;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import jo.yousef.whatsapp.yo;

public class Log {
    /**
     * Outermost of the three locks; only archiveOldLogs takes it, and it does so before
     * rotateLock.
     */
    private static final Object listLock;
    /**
     * Threshold from 0 to 5. At exactly 5, entries also go to logcat through writeLongMessage and
     * carry the caller's file and line. Below 5, the file is the only destination.
     */
    private static int logLevel;
    /**
     * Despite its name, this holds the active log file: ensureOpen opens it for append and hands
     * it to the BackupFiles helpers. It stays null until ensureOpen first succeeds.
     */
    private static File logDirectory;
    /**
     * Zone plus daylight-saving offset in minutes, computed in ensureOpen and reported in the open
     * and level-change entries.
     */
    private static int timeZoneOffsetMinutes;
    private static AtomicReference tagRef;
    private static final SimpleDateFormat dateFormat;
    private static final int datePatternLength;
    /**
     * Guards opening the channel and each append to it, so rotateFile cannot close the channel in
     * the middle of a write.
     */
    private static final Object writeLock;
    private static final int separatorLength;
    /**
     * Copy target for rotateFile, and the base that FileRotator uses to find indexed copies for
     * archiving.
     */
    private static File rotatedFile;
    /**
     * Held during rotation and archiving so that copying and deleting rotated files do not
     * interleave.
     */
    private static final Object rotateLock;
    /**
     * Append-mode channel on the log file; it is reopened by ensureOpen whenever it is closed or
     * initialized is false.
     */
    private static FileChannel logChannel;
    private static final String[] strings;
    /**
     * Holds the Context given once by setContext; ensureOpen returns false while it is empty.
     */
    private static AtomicReference contextRef;
    /**
     * Set only after the channel is open; rotateFile clears it to force ensureOpen to reopen.
     */
    private static boolean initialized;

    static {
        // Builds the string table: each entry is XOR-decoded with a 5-byte key, then passed through yo.ApplyYou
        final String[] decoded = new String[77];
        for (int index = 0; index < decoded.length; index++) {
            final char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 0x3C;
                        break;
                    case 1:
                        key = 0x05;
                        break;
                    case 2:
                        key = 0x2E;
                        break;
                    case 3:
                        key = 0x2D;
                        break;
                    default:
                        key = 0x4D;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
        separatorLength = "".length();
        // The pattern length is used only as a capacity hint when appendTimestamp sizes its
        // buffer.
        dateFormat = new SimpleDateFormat(strings[76], Locale.US);
        datePatternLength = dateFormat.toPattern().length();
        contextRef = new AtomicReference();
        tagRef = new ConnectionStatusHolder("");
        logDirectory = null;
        rotatedFile = null;
        // Starts at the most verbose level, so entries reach logcat and include call-site details
        // until setLogLevel lowers it.
        logLevel = 5;
        timeZoneOffsetMinutes = 0;
        initialized = false;
        logChannel = null;
        writeLock = new Object();
        rotateLock = new Object();
        listLock = new Object();
    }

    /**
     * Delegates to BackupFiles using the current log file, which is still null if ensureOpen has
     * never succeeded.
     */
    public static File getCurrentLogFile() {
        return BackupFiles.getBackupFile(logDirectory);
    }

    /**
     * Maps levels 0 to 5 to their display prefix. Any other value throws, so log() with an
     * out-of-range level that passes the threshold check fails here.
     */
    private static String getLevelName(final int n) {
        switch (n) {
            case 5: {
                return Log.strings[9];
            }
            case 4: {
                return Log.strings[8];
            }
            case 3: {
                return Log.strings[11];
            }
            case 2: {
                return Log.strings[10];
            }
            case 1: {
                return Log.strings[5];
            }
            case 0: {
                return Log.strings[7];
            }
            default: {
                throw new IllegalArgumentException(Log.strings[6] + n);
            }
        }
    }

    /**
     * Builds a one-line summary of a packet from its size, level, recipient and connection text.
     */
    public static String describeMessage(final Packet packet) {
        final StringBuilder sb = new StringBuilder();
        sb.append(Log.strings[36]).append(packet.size).append(Log.strings[33]).append(packet.level);
        // The sequence number is appended only when this contains check on the remote id passes.
        if (packet.connection.remoteJid.contains("")) {
            sb.append(Log.strings[34]).append(packet.sequenceNo);
        }
        sb.append(Log.strings[35]).append(packet.recipient).append(" ").append(packet.connection.toString());
        return sb.toString();
    }

    /**
     * Besides returning the text, this writes it to the log file through appendTimestamp. Callers
     * that ignore the result still log to the file.
     */
    private static String formatEntry(final String s, final String s2) {
        return appendTimestamp(prependContext(s, new StringBuilder(s2))).toString();
    }

    /**
     * As formatEntry, but puts the detail text, usually a stack trace, on the line after the
     * message.
     */
    private static String formatEntryWithDetail(final String s, final String s2, final String s3) {
        return appendTimestamp(prependContext(s, new StringBuilder(s2.length() + Log.separatorLength + s3.length()).append(s2).append("\n").append(s3))).toString();
    }

    /**
     * Prepends the level prefix, the current tag value, and "[threadId:threadName", giving e.g.
     * "<prefix><tag> [12:main" before the message. At level 5 it also inserts the caller's file
     * and line. The capacity of 20 covers the digits of a long thread id.
     */
    private static StringBuilder prependContext(final String s, final StringBuilder sb) {
        final long id = Thread.currentThread().getId();
        final String name = Thread.currentThread().getName();
        final String string = s + (String) Log.tagRef.get() + " ";
        if (Log.logLevel >= 5) {
            String fileName = "";
            String string2 = "";
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Starts at frame 5 to step past frames belonging to the stack walk and the logging
            // chain, then takes the first non-native frame as the call site.
            for (int i = 5; i < stackTrace.length; ++i) {
                final StackTraceElement stackTraceElement = stackTrace[i];
                if (!stackTraceElement.isNativeMethod()) {
                    fileName = stackTraceElement.getFileName();
                    string2 = String.valueOf(stackTraceElement.getLineNumber());
                    break;
                }
                // If every frame from 5 on is native, frame 5's file name is kept, with a
                // placeholder in place of the line number.
                if (i == 5) {
                    fileName = stackTraceElement.getFileName();
                    string2 = Log.strings[17];
                }
            }
            return new StringBuilder(string.length() + 1 + 20 + 1 + name.length() + 1 + fileName.length() + 1 + string2.length() + 1 + sb.length()).append(string).append('[').append(id).append(':').append(name).append(']').append(fileName).append(':').append(string2).append(' ').append(sb);
        }
        // Below level 5, the call-site lookup is skipped entirely, which avoids the cost of
        // getStackTrace on every entry.
        return new StringBuilder(string.length() + 20 + name.length() + sb.length() + 4).append(string).append('[').append(id).append(':').append(name).append(Log.strings[16]).append(sb);
    }

    /**
     * Prefixes a local timestamp, "yyyy-MM-dd HH:mm:ss.mmm ", and appends the line to the file
     * under both the in-process lock and a file lock. If the file cannot be opened, nothing is
     * written. The builder is returned without the timestamp, so callers receive the untimestamped
     * text.
     */
    private static StringBuilder appendTimestamp(final StringBuilder sb) {
        if (ensureOpen()) {
            final StringBuilder sb2 = new StringBuilder(Log.datePatternLength + sb.length() + Log.separatorLength);
            final Calendar instance = Calendar.getInstance();
            sb2.append(instance.get(1)).append('-');
            // Calendar months start at 0, so a raw value below 9 means months 1 to 9 need a
            // leading zero. For example, raw 2 gives "03".
            if (instance.get(2) < 9) {
                sb2.append('0');
            }
            sb2.append(instance.get(2) + 1).append('-');
            if (instance.get(5) < 10) {
                sb2.append('0');
            }
            sb2.append(instance.get(5)).append(' ');
            if (instance.get(11) < 10) {
                sb2.append('0');
            }
            sb2.append(instance.get(11)).append(':');
            if (instance.get(12) < 10) {
                sb2.append('0');
            }
            sb2.append(instance.get(12)).append(':');
            if (instance.get(13) < 10) {
                sb2.append('0');
            }
            sb2.append(instance.get(13)).append('.');
            // Milliseconds are padded to three digits. For example, 7 gets the two-character table
            // prefix and 45 becomes "045".
            if (instance.get(14) < 10) {
                sb2.append(Log.strings[30]);
            }
            else if (instance.get(14) < 100) {
                sb2.append('0');
            }
            sb2.append(instance.get(14)).append(' ');
            sb2.append(sb).append("\n");
            final ByteBuffer wrap = ByteBuffer.wrap(sb2.toString().getBytes());
            try {
                synchronized (Log.writeLock) {
                    FileLock lock = null;
                    try {
                        // The FileLock serialises appends with other holders of the file. Seeking
                        // to the current size keeps each entry at the end even if something else,
                        // such as the stderr tee, wrote since.
                        lock = Log.logChannel.lock();
                        Log.logChannel.position(Log.logChannel.size());
                        Log.logChannel.write(wrap);
                    }
                    finally {
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
            }
            catch (IOException ex) {
                // On a write failure, the entry is reported to logcat only and is missing from the
                // file.
                android.util.Log.e(Log.strings[29], Log.strings[28] + sb, ex);
            }
        }
        return sb;
    }

    /**
     * Writes to the file whenever n passes the threshold; it echoes to logcat only when the level
     * is 5.
     */
    public static void log(final int n, final String s) {
        if (n <= Log.logLevel) {
            final String formatEntry = formatEntry(getLevelName(n), s);
            if (Log.logLevel == 5) {
                writeLongMessage(n, formatEntry);
            }
        }
    }

    /**
     * Accepts a Context only once; a second call throws IllegalStateException. Until this runs, no
     * file output happens.
     */
    public static void setContext(final Context context) {
        if (!Log.contextRef.compareAndSet(null, context)) {
            throw new IllegalStateException(Log.strings[4]);
        }
    }

    /**
     * Writes to the file at any level, with no threshold check and no logcat output.
     */
    public static void logMessage(final String s) {
        formatEntry(Log.strings[18], s);
    }

    /**
     * At level 5 the entry goes to logcat and the file. If bypassFlag is non-zero, the file-only
     * branch runs as well, so the file receives the entry a second time.
     */
    public static void logInfoWithCause(final String s, final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(3, formatEntryWithDetail(Log.strings[31], s, stackTraceOf(t)));
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        if (Log.logLevel >= 3) {
            formatEntryWithDetail(Log.strings[32], s, stackTraceOf(t));
        }
    }

    /**
     * Formats s with the given arguments using Locale.US. A non-null throwable adds its trace;
     * otherwise a plain entry is written. A non-zero bypassFlag lets control fall through to the
     * next write, so one call can write several entries.
     */
    public static void logErrorFormatted(final String s, final Throwable t, final Object[] array) {
        final int bypass = Log.bypassFlag;
        if (Log.logLevel == 5) {
            if (t != null) {
                writeLongMessage(1, formatEntryWithDetail(Log.strings[46], String.format(Locale.US, s, array), stackTraceOf(t)));
                if (bypass == 0) {
                    return;
                }
            }
            writeLongMessage(1, formatEntry(Log.strings[45], String.format(Locale.US, s, array)));
            if (bypass == 0) {
                return;
            }
        }
        if (Log.logLevel >= 1) {
            if (t != null) {
                formatEntryWithDetail(Log.strings[48], String.format(Locale.US, s, array), stackTraceOf(t));
                if (bypass == 0) {
                    return;
                }
            }
            formatEntry(Log.strings[47], String.format(Locale.US, s, array));
        }
    }

    /**
     * Unlike the warning and info variants, this returns after the level 5 write whatever
     * bypassFlag holds.
     */
    public static void logErrorException(final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(1, formatEntry(Log.strings[21], stackTraceOf(t)));
            return;
        }
        if (Log.logLevel >= 1) {
            formatEntry(Log.strings[22], stackTraceOf(t));
        }
    }

    /**
     * Appends each indexed copy of the log to the archive and deletes it, returning the last
     * archive file produced, or null. A non-zero bypassFlag stops the loop after the first copy.
     */
    public static File archiveOldLogs() {
        final int bypass = Log.bypassFlag;
        File appendToArchive = null;
        if (ensureOpen()) {
            synchronized (Log.listLock) {
                synchronized (Log.rotateLock) {
                    try {
                        final Iterator<File> iterator = listRotatedFiles().iterator();
                        while (iterator.hasNext()) {
                            final File file = iterator.next();
                            appendToArchive = BackupFiles.appendToArchive(Log.logDirectory, file);
                            file.delete();
                            if (bypass != 0) {
                                break;
                            }
                        }
                    }
                    catch (IOException ex) {
                        // An I/O or security failure ends the loop and is logged as an error.
                        // Copies already handled stay archived.
                        logErrorException(ex);
                    }
                    catch (SecurityException ex2) {
                        logErrorException(ex2);
                    }
                }
            }
        }
        return appendToArchive;
    }

    static String formatWithTag(final String s, final String s2) {
        return formatEntry(s, s2);
    }

    /**
     * Returns an empty string for null. Otherwise it returns an optional header line, the printed
     * trace and a separator line.
     */
    private static String stackTraceOf(final Throwable t) {
        if (t == null) {
            return "";
        }
        final StringWriter out = new StringWriter();
        final PrintWriter s = new PrintWriter(out);
        if (Log.strings[23] != null) {
            s.println(getHeader());
        }
        t.printStackTrace(s);
        s.println(getSeparator());
        return out.toString();
    }

    /**
     * Delegates to BackupFiles with the current log file and the caller's count.
     */
    public static ArrayList listLogFiles(final int n) {
        return BackupFiles.listBackups(Log.logDirectory, n);
    }

    /**
     * Splits text longer than 4000 characters into pieces of 3997, marking each cut with a suffix
     * and a prefix. For example, a 9000-character entry emits its first 3997 characters, then
     * loops on the prefixed remainder of 5003 characters plus the prefix.
     */
    private static void writeLongMessage(int level, String s) {
        while (s.length() > 4000) {
            final String substring = s.substring(0, 3997);
            s = Log.strings[13] + s.substring(3997);
            emit(level, substring + Log.strings[12]);
        }
        emit(level, s);
    }

    public static void logWarnWithCause(final String s, final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(2, formatEntryWithDetail(Log.strings[74], s, stackTraceOf(t)));
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        if (Log.logLevel >= 2) {
            formatEntryWithDetail(Log.strings[75], s, stackTraceOf(t));
        }
    }

    public static void logInfoFormatted(final String s, final Throwable t, final Object[] array) {
        final int bypass = Log.bypassFlag;
        if (Log.logLevel == 5) {
            if (t != null) {
                writeLongMessage(3, formatEntryWithDetail(Log.strings[26], String.format(Locale.US, s, array), stackTraceOf(t)));
                if (bypass == 0) {
                    return;
                }
            }
            writeLongMessage(3, formatEntry(Log.strings[25], String.format(Locale.US, s, array)));
            if (bypass == 0) {
                return;
            }
        }
        if (Log.logLevel >= 3) {
            if (t != null) {
                formatEntryWithDetail(Log.strings[24], String.format(Locale.US, s, array), stackTraceOf(t));
                if (bypass == 0) {
                    return;
                }
            }
            formatEntry(Log.strings[27], String.format(Locale.US, s, array));
        }
    }

    /**
     * Writes a fixed entry to the file only when the condition is false; it never throws.
     */
    public static void checkCondition(final boolean b) {
        if (!b) {
            formatEntry(Log.strings[65], Log.strings[64]);
        }
    }

    public static String getSeparator() {
        return Log.strings[57];
    }

    /**
     * Takes effect for the next calls, and records the new level and the zone offset in the file.
     */
    public static void setLogLevel(final int logLevel) {
        Log.logLevel = logLevel;
        formatEntry(Log.strings[60], Log.strings[62] + Log.logLevel + Log.strings[61] + Log.timeZoneOffsetMinutes + Log.strings[63]);
    }

    /**
     * Package-level entry point to the chunked logcat output; it does no formatting or file write.
     */
    static void writeLine(final int n, final String s) {
        writeLongMessage(n, s);
    }

    /**
     * Returns after the level 5 write regardless of bypassFlag, as logErrorException does.
     */
    public static void logErrorWithCause(final String s, final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(1, formatEntryWithDetail(Log.strings[43], s, stackTraceOf(t)));
            return;
        }
        if (Log.logLevel >= 1) {
            formatEntryWithDetail(Log.strings[44], s, stackTraceOf(t));
        }
    }

    public static void logWarnFormatted(final String s, final Throwable t, final Object[] array) {
        final int bypass = Log.bypassFlag;
        if (Log.logLevel == 5) {
            if (t != null) {
                writeLongMessage(2, formatEntryWithDetail(Log.strings[37], String.format(Locale.US, s, array), stackTraceOf(t)));
                if (bypass == 0) {
                    return;
                }
            }
            writeLongMessage(2, formatEntry(Log.strings[40], String.format(Locale.US, s, array)));
            if (bypass == 0) {
                return;
            }
        }
        if (Log.logLevel >= 2) {
            if (t != null) {
                formatEntryWithDetail(Log.strings[39], String.format(Locale.US, s, array), stackTraceOf(t));
                if (bypass == 0) {
                    return;
                }
            }
            formatEntry(Log.strings[38], String.format(Locale.US, s, array));
        }
    }

    public static void logWarnException(final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(2, formatEntry(Log.strings[19], stackTraceOf(t)));
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        if (Log.logLevel >= 2) {
            formatEntry(Log.strings[20], stackTraceOf(t));
        }
    }

    /**
     * Sends text to logcat by level: 0 and 5 to verbose, 4 to debug, 3 to info, 2 to warn and 1 to
     * error. Any other value is dropped.
     */
    private static void emit(final int n, final String s) {
        if (n != 0 && n != 5) {
            if (n == 4) {
                android.util.Log.d(Log.strings[54], s);
            } else if (n == 3) {
                android.util.Log.i(Log.strings[50], s);
            } else if (n == 2) {
                android.util.Log.w(Log.strings[52], s);
            } else if (n == 1) {
                android.util.Log.e(Log.strings[53], s);
                // When App.errorReportMode is 3, error text is also reported, cut to its first 47
                // characters if longer than 50.
                if (App.errorReportMode == 3) {
                    App.reportError(new StringBuilder().append(Log.strings[51]).append((s.length() > 50) ? (s.substring(0, 47) + "") : s).toString());
                }
            }
        } else {
            android.util.Log.v(Log.strings[49], s);
        }
    }

    /**
     * Debug entries reach logcat only at level 5. At level 4 they go to the file only.
     */
    public static void d(final String s) {
        if (Log.logLevel == 5) {
            writeLongMessage(4, formatEntry(Log.strings[2], s));
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        if (Log.logLevel >= 4) {
            formatEntry(Log.strings[3], s);
        }
    }

    public static void logInfoException(final Throwable t) {
        if (Log.logLevel == 5) {
            writeLongMessage(3, formatEntry(Log.strings[58], stackTraceOf(t)));
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        if (Log.logLevel >= 3) {
            formatEntry(Log.strings[59], stackTraceOf(t));
        }
    }

    /**
     * Closes the channel, copies the log to rotatedFile and reopens it. It holds rotateLock, then
     * writeLock, so no append runs meanwhile. It returns the copy result, or false if closing or
     * copying throws.
     */
    public static boolean rotateFile() {
        boolean copyFile = false;
        if (ensureOpen()) {
            synchronized (Log.rotateLock) {
                synchronized (Log.writeLock) {
                    try {
                        Log.logChannel.close();
                        copyFile = BackupFiles.copyFile(Log.logDirectory, Log.rotatedFile);
                        // Clearing initialized makes the following ensureOpen reopen the channel
                        // instead of taking the fast path.
                        Log.initialized = false;
                        ensureOpen();
                    }
                    catch (IOException ex) {}
                }
            }
        }
        return copyFile;
    }

    static int getLogLevel() {
        return Log.logLevel;
    }

    public static void e(final String s) {
        if (Log.logLevel == 5) {
            writeLongMessage(1, formatEntry(Log.strings[42], s));
            return;
        }
        if (Log.logLevel >= 1) {
            formatEntry(Log.strings[41], s);
        }
    }

    public static String getTag() {
        return Log.strings[66];
    }

    /**
     * Opens the log lazily, with a double-checked lock on writeLock. It returns false, leaving the
     * entry unwritten, when no Context is set, the directory cannot be created or the file cannot
     * be opened.
     */
    private static boolean ensureOpen() {
        if (Log.initialized && Log.logChannel != null && Log.logChannel.isOpen()) {
            return true;
        }
        synchronized (Log.writeLock) {
            if (Log.initialized && Log.logChannel != null && Log.logChannel.isOpen()) {
                return true;
            }
            final Context context = (Context) Log.contextRef.get();
            if (context == null) {
                return false;
            }
            final File file = new File(context.getFilesDir(), Log.strings[72]);
            if (!file.exists()) {
                file.mkdirs();
                if (!file.exists()) {
                    return false;
                }
            }
            Log.logDirectory = new File(file, Log.strings[70]);
            Log.rotatedFile = new File(file, Log.strings[71]);
            try {
                Log.logChannel = new FileOutputStream(Log.logDirectory, true).getChannel();
            }
            catch (FileNotFoundException ex) {
                return false;
            }
            // From here on, output to System.err is copied into the log file as well as to the
            // previous error stream.
            System.setErr(new PrintStream(new TeeOutputStream(System.err, Channels.newOutputStream(Log.logChannel)), true));
            Log.initialized = true;
            final Calendar instance = Calendar.getInstance();
            // ZONE_OFFSET plus DST_OFFSET in milliseconds, divided by 60000. For example, 3600000
            // + 3600000 gives 120 minutes.
            Log.timeZoneOffsetMinutes = (instance.get(15) + instance.get(16)) / 60000;
            // This entry re-enters appendTimestamp. initialized is already true and writeLock is
            // reentrant, so the nested ensureOpen returns at once.
            formatEntry(Log.strings[73], Log.strings[68] + Log.logLevel + Log.strings[69] + Log.timeZoneOffsetMinutes + Log.strings[67]);
        }
        return true;
    }

    public static String getHeader() {
        return Log.strings[14] + getTag();
    }

    /**
     * Passes the log file and a limit of 3 to BackupFiles.
     */
    public static void pruneLogs() {
        BackupFiles.trimBackups(Log.logDirectory, 3);
    }

    public static void i(final String s) {
        if (Log.logLevel == 5) {
            writeLongMessage(3, formatEntry(Log.strings[0], s));
            return;
        }
        if (Log.logLevel >= 3) {
            formatEntry(Log.strings[1], s);
        }
    }

    /**
     * Lists the indexed copies of rotatedFile next to the log file; archiveOldLogs consumes them.
     */
    private static ArrayList listRotatedFiles() {
        return FileRotator.listIndexedCopies(Log.logDirectory, Log.rotatedFile);
    }

    /**
     * Verbose entries are written only at level 5, and go to logcat at the verbose priority.
     */
    public static void v(final String s) {
        if (Log.logLevel >= 5) {
            writeLongMessage(5, formatEntry(Log.strings[15], s));
        }
    }

    /**
     * Returns after the level 5 write whatever bypassFlag holds. Between levels 2 and 4, warnings
     * go to the file only.
     */
    public static void w(final String s) {
        if (Log.logLevel == 5) {
            writeLongMessage(2, formatEntry(Log.strings[56], s));
            return;
        }
        if (Log.logLevel >= 2) {
            formatEntry(Log.strings[55], s);
        }
    }

    // Normally 0; when non-zero, entries also go through the file-only branch after logcat output
    public static int bypassFlag;

}
