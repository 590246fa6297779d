/*
 * Manages rotated copies of a file kept beside it in its parent directory, using two naming
 * schemes. Dated names take the part of the name before the first dot, add a formatted date and,
 * for numbered copies, an index, then add the rest of the name from the first dot plus a suffix.
 * Plain numbered copies add an index to the whole base name instead. Every listing, pruning,
 * renaming and creation call rescans the parent directory, and ages are parsed from the date text
 * in whole days, so no state is kept between calls. Methods that build dated names need a dot in
 * the file name.
 */
package com.lanvedor.util;

import java.io.File;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import jo.yousef.whatsapp.yo;

public class FileRotator {
    // Highest numeric suffix found after the base name among the sibling files.
    private static int findMaxIndex(final File file, final File baseFile) {
        // When Log.bypassFlag is nonzero, the scan stops after the first directory entry; the same
        // flag check ends each loop below the same way.
        final int bypassFlag = Log.bypassFlag;
        int maxIndex = 0;
        final String baseName = baseFile.getName();
        // The index starts one character past the base name, skipping a single separator: for base
        // 'app.log' and sibling 'app.log.3', indexStart is 8 and the parsed text is '3'.
        final int indexStart = baseName.length() + 1;
        // Siblings come from the parent of file, not of baseFile; a null listing from a missing or
        // unreadable directory leaves the result at 0.
        final File[] listFiles = file.getParentFile().listFiles();
        if (listFiles != null) {
            for (final File sibling : listFiles) {
                final String siblingName = sibling.getName();
                if (siblingName.startsWith(baseName)) {
                    final int indexEnd = siblingName.length();
                    if (indexEnd <= siblingName.length() && indexStart < indexEnd) {
                        try {
                            // A tail that isn't a whole number, as in 'app.log.bak', fails parsing
                            // and is skipped by the catch; the base file itself is already
                            // excluded by the length check.
                            final int index = Integer.parseInt(siblingName.substring(indexStart, indexEnd));
                            if (index > maxIndex) {
                                maxIndex = index;
                            }
                        }
                        catch (NumberFormatException ex) {}
                    }
                }
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
        // Stays 0 when no numbered sibling exists, so callers adding one start at index 1.
        return maxIndex;
    }
    
    /**
     * Picks the dated name with the highest index for the given date, or a default name when none
     * exists; for 'chat.log', suffix '.gz' and date text D, candidates look like 'chatD', one
     * separator character, an index, then '.log.gz'.
     */
    public static String resolveDatedName(final File file, final Date date, final String suffix) {
        final int bypassFlag = Log.bypassFlag;
        final String nameWithDate = nameWithDate(file.getName(), date);
        final String appendExtension = appendExtension(file.getName(), suffix);
        int maxIndex = 0;
        File latest = null;
        final File[] listFiles = file.getParentFile().listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File candidate = listFiles[i];
                final String name = candidate.getName();
                if (name.startsWith(nameWithDate) && name.endsWith(appendExtension)) {
                    // For 'chatD-7.log.gz' the index runs from one past 'chatD' up to where
                    // '.log.gz' begins, giving '7'.
                    final int indexStart = nameWithDate.length() + 1;
                    final int indexEnd = name.length() - appendExtension.length();
                    if (indexEnd < name.length() && indexStart < indexEnd) {
                        try {
                            final int index = Integer.parseInt(name.substring(indexStart, indexEnd));
                            if (index > maxIndex) {
                                maxIndex = index;
                                // Only a strictly larger index replaces the current best, so an
                                // index of 0 or below never sets latest.
                                latest = candidate;
                            }
                        }
                        catch (NumberFormatException ex) {}
                    }
                }
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
        // With no indexed match, the name is rebuilt from the date part, the second table entry
        // and the extension, whether or not such a file exists.
        return (latest != null) ? latest.getName() : (nameWithDate + FileRotator.strings[1] + appendExtension);
    }
    
    private static String datePrefix(final String name) {
        // dotIndex equals the first dot's position, so this cuts the dated name back to the part
        // before the dot: 'chat.log' gives 'chat', and the date never survives the cut.
        return nameWithDate(name, new Date()).substring(0, dotIndex(name));
    }
    
    private static String appendExtension(final String name, final String suffix) {
        // 46 is the char code of '.', so the result is everything from the first dot on plus the
        // suffix: 'chat.log' with '.gz' gives '.log.gz'. A dotless name makes indexOf return -1
        // and substring throw.
        return name.substring(name.indexOf(46)) + suffix;
    }
    
    private static String nameWithDate(final String name, final Date date) {
        // Joins the part before the first dot with the date in the table's pattern; 'chat.log'
        // gives 'chat' directly followed by the formatted date. A dotless name throws here too.
        return name.substring(0, name.indexOf(46)) + "" + createDateFormat().format(date);
    }
    
    private static SimpleDateFormat createDateFormat() {
        // Each call builds a new SimpleDateFormat, so no instance is shared between callers;
        // Locale.US keeps the formatted text independent of the device locale.
        return new SimpleDateFormat(FileRotator.strings[0], Locale.US);
    }
    
    /**
     * Collects dated copies younger than days, plus the live file and its extra-suffix variants if
     * recent, then sorts them with LastModifiedComparator; a negative days keeps every match
     * regardless of age.
     */
    public static ArrayList listMatchingFiles(final File file, final int days, final String[] extraSuffixes) {
        final int bypassFlag = Log.bypassFlag;
        final SimpleDateFormat dateFormat = createDateFormat();
        final ArrayList<File> list = new ArrayList<File>();
        final Date date = new Date();
        final String pattern = dateFormat.toPattern();
        final String datePrefix = datePrefix(file.getName());
        final String appendExtension = appendExtension(file.getName(), "");
        // Each extra suffix gives another accepted ending: with '.gz' in extraSuffixes, 'chat.log'
        // accepts both '.log' and '.log.gz'.
        final String[] suffixPatterns = new String[extraSuffixes.length];
        for (int i = 0; i < suffixPatterns.length; ++i) {
            suffixPatterns[i] = appendExtension(file.getName(), extraSuffixes[i]);
            if (bypassFlag != 0) {
                break;
            }
        }
        final File[] listFiles = file.getParentFile().listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File candidate = listFiles[i];
                final String name = candidate.getName();
                // datePrefix is only the part before the first dot, so every sibling sharing that
                // start is considered here.
                if (name.startsWith(datePrefix) || bypassFlag != 0) {
                    boolean matches = name.endsWith(appendExtension);
                    for (final String suffixPattern : suffixPatterns) {
                        // Once an ending has matched, the remaining suffixes are not checked.
                        if (matches && bypassFlag == 0) {
                            break;
                        }
                        matches = matches || name.endsWith(suffixPattern);
                        if (bypassFlag != 0) {
                            break;
                        }
                    }
                    if (matches) {
                        // Exactly as many characters as the pattern string has are taken right
                        // after the prefix as the date text.
                        final String substring = name.substring(datePrefix.length(), datePrefix.length() + pattern.length());
                        try {
                            // Age is in whole days, truncated: a copy 3 days 20 hours old has age
                            // 3 and is kept when days is 4 or more. Text that doesn't parse drops
                            // the file.
                            final long age = (date.getTime() - dateFormat.parse(substring).getTime()) / 86400000L;
                            if (days < 0 || age < days) {
                                list.add(candidate);
                            }
                        }
                        catch (ParseException ex) {}
                    }
                }
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
        // The live file is added if it exists and, for non-negative days, its whole-day age is at
        // most days, a bound one day wider than the strict test used for dated copies.
        if ((days < 0 && file.exists()) || isRecent(file, days)) {
            list.add(file);
        }
        for (int i = 0, length = extraSuffixes.length; i < length; ++i) {
            // Each variant is the full path with the suffix appended, e.g. 'chat.log.gz'.
            final File extraFile = new File(file.getPath() + extraSuffixes[i]);
            if ((days < 0 && extraFile.exists()) || isRecent(extraFile, days)) {
                list.add(extraFile);
            }
            if (bypassFlag != 0) {
                break;
            }
        }
        Collections.sort(list, new LastModifiedComparator(null));
        return list;
    }
    
    /**
     * Sorts the caller's list in place and returns that same list object.
     */
    public static ArrayList sortFiles(final ArrayList list) {
        Collections.sort(list, new LastModifiedComparator(null));
        return list;
    }
    
    /**
     * Deletes dated copies older than days whole days; with a negative days it instead deletes
     * every sibling sharing the part of the name before the first dot, the file itself included.
     */
    public static void deleteOlderThan(final File file, final int days, final String suffix) {
        final int bypassFlag = Log.bypassFlag;
        final SimpleDateFormat dateFormat = createDateFormat();
        final Date date = new Date();
        final String pattern = dateFormat.toPattern();
        final String appendExtension = appendExtension(file.getName(), suffix);
        final String datePrefix = datePrefix(file.getName());
        String baseName;
        if (days >= 0) {
            baseName = null;
        }
        else {
            // Only the negative branch needs this dotless base; a name with no dot returns without
            // deleting anything.
            final int index = file.getName().indexOf(46);
            if (index == -1) {
                return;
            }
            baseName = file.getName().substring(0, index);
        }
        final File[] listFiles = file.getParentFile().listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File candidate = listFiles[i];
                final String name = candidate.getName();
                if (days < 0) {
                    // A negative age removes every file that shares the base name.
                    if (name.startsWith(baseName)) {
                        try {
                            // The boolean result of delete is ignored, so a file that can't be
                            // removed stays without any signal.
                            candidate.delete();
                        }
                        catch (SecurityException ex) {}
                    }
                }
                else if (name.startsWith(datePrefix) && name.endsWith(appendExtension)) {
                    // Keeps the substring in range for names shorter than the prefix plus the
                    // pattern length.
                    final int dateEnd = datePrefix.length() + pattern.length();
                    if (dateEnd <= name.length() || bypassFlag != 0) {
                        final String substring = name.substring(datePrefix.length(), dateEnd);
                        try {
                            final Date parse = dateFormat.parse(substring);
                            // Strictly older: with days 7, a copy 7 days 23 hours old has age 7
                            // and stays; at 8 days it is deleted.
                            if ((date.getTime() - parse.getTime()) / 86400000L > days) {
                                candidate.delete();
                            }
                        }
                        catch (ParseException | SecurityException ex) {}
                    }
                }
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * Transfers the whole source channel to the destination from position 0, re-reading the source
     * size on each pass.
     */
    public static void copyChannel(final FileChannel fileChannel, final WritableByteChannel writableByteChannel) {
        try {
            final int bypassFlag = Log.bypassFlag;
            long position = 0L;
            // Copies in chunks of 128 KiB.
            while (position < fileChannel.size()) {
                // Math.min keeps the last request within the remaining bytes: a 300000-byte file
                // gives requests of 131072, 131072 and 37856.
                fileChannel.transferTo(position, Math.min(131072L, fileChannel.size() - position), writableByteChannel);
                position += 131072L;
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
        catch (Throwable thrown) {
            // Any failure, a checked IOException included, is rethrown unchanged through
            // sneakyThrow, so the method needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }
    
    private static boolean isRecent(final File file, final int days) {
        // File.lastModified returns 0 when the time can't be read, which makes the age very large
        // and the result false for any non-negative days.
        return file.exists() && (System.currentTimeMillis() - file.lastModified()) / 86400000L <= days;
    }
    
    public static boolean renameWithDate(final File file, final String suffix) {
        boolean renameTo = false;
        if (file.exists()) {
            try {
                // The target name comes from resolveDatedName for the current date, in the same
                // directory; the result is false when the file is missing, the rename fails or a
                // SecurityException is thrown.
                final File target = new File(file.getParentFile(), resolveDatedName(file, new Date(), suffix));
                renameTo = file.renameTo(target);
            }
            catch (SecurityException ex) {
                renameTo = false;
            }
        }
        return renameTo;
    }
    
    private static int dotIndex(final String name) {
        // Position of the first '.', or -1 when the name has none.
        return name.indexOf(46) + "".length();
    }
    
    /**
     * Creates an empty file named from the dated name, then the next index, then the extension.
     */
    public static File createNextFile(final File file, final String suffix) {
        try {
            final Date date = new Date();
            final String nameWithDate = nameWithDate(file.getName(), date);
            final String appendExtension = appendExtension(file.getName(), suffix);
            final String resolveDatedName = resolveDatedName(file, date, suffix);
            String nextIndex = "";
            if (resolveDatedName != null) {
                // Reads the index from the resolved name the same way resolveDatedName does,
                // starting one character past the dated prefix.
                final int indexStart = nameWithDate.length() + 1;
                final int indexEnd = resolveDatedName.length() - appendExtension.length();
                if (indexStart < indexEnd) {
                    try {
                        // If the index read is 4, nextIndex becomes '5'; when the text doesn't
                        // parse, nextIndex stays empty and the new name carries no index.
                        nextIndex = Integer.toString(Integer.parseInt(resolveDatedName.substring(indexStart, indexEnd)) + 1);
                    }
                    catch (NumberFormatException ex) {}
                }
            }
            // The new index follows the date directly, with no separator character.
            final File newFile = new File(file.getParent(), nameWithDate + "" + nextIndex + appendExtension);
            // createNewFile returns false when the file already exists; that result is ignored, so
            // an existing file is returned as is.
            newFile.createNewFile();
            return newFile;
        }
        catch (Throwable thrown) {
            // An IOException from createNewFile, or any other failure, leaves unchecked through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Works like listMatchingFiles for a single suffix, without the live file and without sorting
     * by time; the directory listing is sorted by path first, so results come out in name order.
     */
    public static ArrayList listRecentFiles(final File file, final int days, final String suffix) {
        final int bypassFlag = Log.bypassFlag;
        final SimpleDateFormat dateFormat = createDateFormat();
        final ArrayList<File> list = new ArrayList<File>();
        final Date date = new Date();
        final String pattern = dateFormat.toPattern();
        final String appendExtension = appendExtension(file.getName(), suffix);
        final String datePrefix = datePrefix(file.getName());
        final File[] listFiles = file.getParentFile().listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles);
            for (int length = listFiles.length, i = 0; i < length; ++i) {
                final File candidate = listFiles[i];
                final String name = candidate.getName();
                if (name.startsWith(datePrefix) && name.endsWith(appendExtension)) {
                    final String substring = name.substring(datePrefix.length(), datePrefix.length() + pattern.length());
                    try {
                        // Strictly younger than days whole days; there is no special case for a
                        // negative days, so it matches no file with a past date.
                        if ((date.getTime() - dateFormat.parse(substring).getTime()) / 86400000L < days) {
                            list.add(candidate);
                        }
                    }
                    catch (ParseException ex) {}
                }
                if (bypassFlag != 0) {
                    break;
                }
            }
        }
        return list;
    }
    
    public static ArrayList listIndexedCopies(final File file, final File baseFile) {
        final int bypassFlag = Log.bypassFlag;
        final ArrayList<File> list = new ArrayList<File>();
        final int maxIndex = findMaxIndex(file, baseFile);
        final String parent = file.getParent();
        // Probes every index from 1 up to the highest found and keeps only files that exist, so
        // gaps are skipped: with copies 1 and 3 the result holds those two.
        for (int i = 1; i <= maxIndex; ++i) {
            // Candidate names append the index straight to the base name, with no separator.
            final File copy = new File(parent, baseFile.getName() + "" + i);
            if (copy.exists()) {
                list.add(copy);
            }
            if (bypassFlag != 0) {
                break;
            }
        }
        return list;
    }
    
    public static boolean renameToNextIndex(final File file, final File baseFile) {
        boolean renameTo = false;
        if (file.exists()) {
            // The target is the base path plus one more than the highest index: base 'app.log'
            // with highest 3 gives 'app.log4', and with no copies the index is 1.
            final File target = new File(baseFile.getPath() + "" + (findMaxIndex(file, baseFile) + 1));
            try {
                renameTo = file.renameTo(target);
            }
            catch (SecurityException ex) {}
        }
        return renameTo;
    }
    
    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
    
    /**
     * Two entries filled by the static block: entry 0 is the SimpleDateFormat pattern, and entry 1
     * is the fallback text placed between date and extension in resolveDatedName.
     */
    private static final String[] strings;
    
    // Decodes the obfuscated string table.
    static {
        // The loop runs twice: the first pass, in state -1, fills slot 0 and moves to slot 1, and
        // the second, in state 0, fills slot 1 and exits. Each pass XORs every character with a
        // key chosen by its position modulo 5, then passes the result through yo.ApplyYou.
        final String[] table = new String[2];
        String encoded = "";
        int index = 0;
        int state = -1;
        while (true) {
            final char[] charArray = encoded.toCharArray();
            for (int i = 0, length = charArray.length; i < length; ++i) {
                final char c = charArray[i];
                int key;
                switch (i % 5) {
                    case 0: {
                        key = 60;
                        break;
                    }
                    case 1: {
                        key = 57;
                        break;
                    }
                    case 2: {
                        key = 60;
                        break;
                    }
                    case 3: {
                        key = 105;
                        break;
                    }
                    default: {
                        key = 127;
                        break;
                    }
                }
                charArray[i] = (char)(key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(charArray).intern());
            switch (state) {
                case 0: {
                    table[index] = decoded;
                    break;
                }
                default: {
                    table[index] = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
                }
            }
            break;
        }
        strings = table;
    }
}
