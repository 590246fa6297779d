/*
 * Manages a tree of working folders under App.cacheDir: a root holding media, daily, status, file,
 * tmp, cache and trash folders, plus sub-folders of media, status and file. All paths sit in
 * static fields that initDirectories fills lazily on the first getter call, tracked by the
 * initialized flag. Every folder is created through ensureDirectory, which replaces a plain file
 * at the path and can add a marker file inside. getDirectoryFor maps a category byte to one of
 * these folders, and trimCache prunes the trash folder by age and total size.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class FileHelper {
    /**
     * Set only after all directory fields are assigned, so the getters run initDirectories before
     * relying on any of them.
     */
    private static boolean initialized = false;

    private static File rootDir;
    private static File dailyDir;
    private static File mediaDir;
    private static File mediaSub;
    private static File fileDir;
    private static File fileSub;
    private static File tmpDir;
    private static File cacheDir;
    private static File trashDir;
    private static File statusDir;
    private static File statusSub;
    private static final String[] strings;

    static {
        // Builds thirty strings once. Entries 0 to 13 are log text for trimDirectory, 14 to 24 are
        // folder names, 25 is the marker file name, 26 is a log prefix, 27 and 28 are names under
        // App.cacheDir, and 29 is the date pattern.
        String[] decoded = new String[30];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings = decoded;
        // Assigning dateFormat here, above its declaration, is legal Java for a static field that
        // is only assigned. Because the declaration has no initializer, this value is kept.
        dateFormat = new SimpleDateFormat(strings[29], Locale.US);
    }

    /**
     * Formats today's date into the name of the daily sub-folder. Locale.US keeps the digits the
     * same whatever the device locale.
     */
    private static SimpleDateFormat dateFormat;

    // XOR-decodes an obfuscated string with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    public static void initDirectories() {
        // rootDir is made first because every other folder resolves inside it, and each parent is
        // made before its sub-folder.
        rootDir = prepareDirectory(new File(App.cacheDir, strings[18]));
        mediaDir = prepareDirectory(new File(rootDir, strings[21]));
        // Passing true adds the marker file to daily, trash and the three sub-folders; the other
        // folders get none.
        dailyDir = ensureDirectory(new File(rootDir, strings[17]), true);
        statusDir = prepareDirectory(new File(rootDir, strings[19]));
        fileDir = prepareDirectory(new File(rootDir, strings[20]));
        tmpDir = prepareDirectory(new File(rootDir, strings[16]));
        cacheDir = prepareDirectory(new File(rootDir, strings[14]));
        trashDir = ensureDirectory(new File(rootDir, strings[15]), true);
        mediaSub = ensureDirectory(new File(mediaDir, strings[22]), true);
        statusSub = ensureDirectory(new File(statusDir, strings[23]), true);
        fileSub = ensureDirectory(new File(fileDir, strings[24]), true);
        initialized = true;
    }

    public static File getMediaDir() {
        if (!initialized) {
            initDirectories();
        }
        return mediaDir;
    }

    public static File getDailyDir() {
        if (!initialized) {
            initDirectories();
        }
        return dailyDir;
    }

    public static File getFileDir() {
        if (!initialized) {
            initDirectories();
        }
        return fileDir;
    }

    public static File getTrashDir() {
        if (!initialized) {
            initDirectories();
        }
        return trashDir;
    }

    public static File getStatusDir() {
        if (!initialized) {
            initDirectories();
        }
        return statusDir;
    }

    public static File getTmpDir() {
        if (!initialized) {
            initDirectories();
        }
        // tmp, root and cache are re-ensured on every call, so a folder deleted since start-up is
        // recreated. The other getters return the stored path without checking it.
        return prepareDirectory(tmpDir);
    }

    public static File getRootDir() {
        if (!initialized) {
            initDirectories();
        }
        return prepareDirectory(rootDir);
    }

    public static File getCacheDir() {
        if (!initialized) {
            initDirectories();
        }
        return prepareDirectory(cacheDir);
    }

    /**
     * An existing plain file at the path is deleted before mkdirs creates the folder with any
     * missing parents. The results of delete and mkdirs are not checked, so dir is returned even
     * if creation failed. With noMedia true, the strings[25] marker is created if absent, and an
     * IOException is only logged.
     */
    private static File ensureDirectory(File dir, boolean noMedia) {
        boolean isDirectory = false;
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                isDirectory = true;
            }
        }

        if (!isDirectory) {
            dir.mkdirs();
        }

        if (noMedia) {
            File markerFile = new File(dir, strings[25]);
            if (!markerFile.exists()) {
                try {
                    markerFile.createNewFile();
                } catch (IOException e) {
                    Log.e(strings[26] + dir + " " + e.toString());
                }
            }
        }

        return dir;
    }

    /**
     * Unlike the getters, this neither initializes nor creates anything; it only builds a path.
     */
    public static File getBaseDir() {
        return new File(App.cacheDir, strings[28]);
    }

    private static File prepareDirectory(File dir) {
        return ensureDirectory(dir, false);
    }

    /**
     * Category 2 gives the daily folder's date sub-folder when subType is 1, and media otherwise.
     * Category 1 gives file, and 3 gives status. enableSub picks the sub-folder variant and also
     * requests the marker file. Any other category falls back to strings[27] directly under
     * App.cacheDir.
     */
    public static File getDirectoryFor(byte category, int subType, boolean enableSub) {
        int debugMode = App.debugFlag;

        if (!initialized) {
            initDirectories();
        }

        if (category == 2) {
            File targetDir;
            if (subType == 1) {
                targetDir = new File(dailyDir, dateFormat.format(new Date()));
                if (debugMode == 0) {
                    return ensureDirectory(targetDir, enableSub);
                }
            }

            // Example: category 2, subType 0, enableSub true returns mediaSub. With a nonzero
            // App.debugFlag no early return fires, so every call ends at the fallback folder.
            targetDir = enableSub ? mediaSub : mediaDir;
            if (debugMode == 0) {
                return ensureDirectory(targetDir, enableSub);
            }
        }

        if (category == 1) {
            File targetDir = enableSub ? fileSub : fileDir;
            if (debugMode == 0) {
                return ensureDirectory(targetDir, enableSub);
            }
        }

        if (category == 3) {
            File targetDir = enableSub ? statusSub : statusDir;
            if (debugMode == 0) {
                return ensureDirectory(targetDir, enableSub);
            }
        }

        File targetDir = new File(App.cacheDir, strings[27]);
        return ensureDirectory(targetDir, enableSub);
    }

    /**
     * Returns false for null; otherwise it only compares absolute path prefixes, without resolving
     * links.
     */
    public static boolean isInRootDir(File file) {
        if (!initialized) {
            initDirectories();
        }

        return file != null && file.getAbsolutePath().startsWith(rootDir.getAbsolutePath());
    }

    /**
     * Walks dir's entries in FileModifiedComparator order and keeps a file only while it is newer
     * than now minus maxAge and still fits the remaining size budget; any other entry is deleted.
     * The entry named strings[10] is spared. Returns false if dir is null, missing, not a
     * directory or unlistable, and true after the walk even if some deletes fail. With a nonzero
     * App.debugFlag the spared entry is not skipped, kept files are deleted too, and the loop
     * stops after the first entry.
     */
    private static boolean trimDirectory(File dir, long maxAge, long maxSize) {
        int debugMode = App.debugFlag;
        Log.i(strings[2] + dir + strings[6] + maxAge / 1000L + strings[0] + maxSize);

        if (dir != null && dir.exists()) {
            if (!dir.isDirectory()) {
                Log.e(strings[4] + dir + strings[11]);
                return false;
            } else {
                File[] files = dir.listFiles();
                if (files != null) {
                    Arrays.sort(files, new FileModifiedComparator());
                    long minTimestamp = System.currentTimeMillis() - maxAge;
                    // The budget is charged in sort order. Example: after a 300 MB file is kept
                    // against a 500 MB budget, a later 250 MB file no longer fits and is deleted
                    // even if it is new.
                    long remainingSpace = maxSize;
                    int fileCount = files.length;

                    for (int index = 0; index < fileCount; ++index) {
                        File file = files[index];
                        long fileSize = file.length();

                        if (!file.getName().equals(strings[10]) || debugMode != 0) {
                            boolean shouldDelete;
                            if (file.lastModified() >= minTimestamp && fileSize <= remainingSpace) {
                                remainingSpace -= fileSize;
                                shouldDelete = debugMode != 0;
                            } else {
                                shouldDelete = true;
                            }

                            if (shouldDelete) {
                                // A successful delete moves on to the next entry; a failed one,
                                // such as a non-empty subfolder, only reaches the error log.
                                if (file.delete()) {
                                    Log.i(strings[13] + dir + strings[5] + file);
                                    if (debugMode == 0) {
                                        continue;
                                    }
                                }

                                Log.e(strings[7] + dir + strings[3] + file);
                            }
                        }

                        if (debugMode != 0) {
                            break;
                        }
                    }

                    return true;
                } else {
                    Log.e(strings[8] + dir + strings[9]);
                    return false;
                }
            }
        } else {
            Log.e(strings[1] + dir + strings[12]);
            return false;
        }
    }

    /**
     * aggressive passes zero age and zero size, so any entry modified before now or with nonzero
     * length is deleted. Otherwise entries older than 24 hours (86,400,000 ms) or beyond a running
     * 500 MiB total (524,288,000 bytes) are removed.
     */
    public static boolean trimCache(boolean aggressive) {
        return aggressive
                ? trimDirectory(getTrashDir(), 0L, 0L)
                : trimDirectory(getTrashDir(), 86400000L, 524288000L);
    }
}
