package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.util.AtomicFileOutputStream;
import com.lanvedor.util.CryptType;
import com.lanvedor.util.FileRotator;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaCipherHelper;
import com.lanvedor.util.Stopwatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class DatabaseBackup {
    private static final String[] stringTable;
    private static final File backupDir;
    private static final File cacheFile;
    private static final File backupFile;
    private static final File dbFile;
    private static final File lockFile;
    private static final File walFile;
    private static final File shmFile;
    private static final File tempFile;
    private static final File journalFile;
    private static final File dumpFile;
    private final Context context;
    private MediaProgressListener progressListener;
    private HashMap keyMap;

    static {
        final String[] strings = new String[104];
        int nextIndex = 0;
        int state = -1;
        final String[] table = strings;
        String encoded = "";
        String[] target = strings;
        int index = 0;
    decodeLoop:
        while (true) {
            final char[] chars = encoded.toCharArray();
            for (int length = chars.length, i = 0; length > i; ++i) {
                final char ch = chars[i];
                char mask = '\0';
                switch (i % 5) {
                    case 0: {
                        mask = 's';
                        break;
                    }
                    case 1: {
                        mask = '\u000b';
                        break;
                    }
                    case 2: {
                        mask = '\u0018';
                        break;
                    }
                    case 3: {
                        mask = '\u0001';
                        break;
                    }
                    default: {
                        mask = ' ';
                        break;
                    }
                }
                chars[i] = (char)(ch ^ mask);
            }
            final String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                default: {
                    target[index] = decoded;
                    encoded = "";
                    state = 0;
                    nextIndex = 1;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 0: {
                    target[index] = decoded;
                    encoded = "";
                    state = 1;
                    nextIndex = 2;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 1: {
                    target[index] = decoded;
                    encoded = "";
                    state = 2;
                    nextIndex = 3;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 2: {
                    target[index] = decoded;
                    encoded = "";
                    state = 3;
                    nextIndex = 4;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 3: {
                    target[index] = decoded;
                    encoded = "";
                    state = 4;
                    nextIndex = 5;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 4: {
                    target[index] = decoded;
                    encoded = "";
                    state = 5;
                    nextIndex = 6;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 5: {
                    target[index] = decoded;
                    encoded = "";
                    state = 6;
                    nextIndex = 7;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 6: {
                    target[index] = decoded;
                    encoded = "";
                    state = 7;
                    nextIndex = 8;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 7: {
                    target[index] = decoded;
                    encoded = "";
                    state = 8;
                    nextIndex = 9;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 8: {
                    target[index] = decoded;
                    encoded = "";
                    state = 9;
                    nextIndex = 10;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 9: {
                    target[index] = decoded;
                    encoded = "";
                    state = 10;
                    nextIndex = 11;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 10: {
                    target[index] = decoded;
                    encoded = "";
                    state = 11;
                    nextIndex = 12;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 11: {
                    target[index] = decoded;
                    encoded = "";
                    state = 12;
                    nextIndex = 13;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 12: {
                    target[index] = decoded;
                    encoded = "";
                    state = 13;
                    nextIndex = 14;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 13: {
                    target[index] = decoded;
                    encoded = "";
                    state = 14;
                    nextIndex = 15;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 14: {
                    target[index] = decoded;
                    encoded = "";
                    state = 15;
                    nextIndex = 16;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 15: {
                    target[index] = decoded;
                    encoded = "";
                    state = 16;
                    nextIndex = 17;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 16: {
                    target[index] = decoded;
                    encoded = "";
                    state = 17;
                    nextIndex = 18;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 17: {
                    target[index] = decoded;
                    encoded = "";
                    state = 18;
                    nextIndex = 19;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 18: {
                    target[index] = decoded;
                    encoded = "";
                    state = 19;
                    nextIndex = 20;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 19: {
                    target[index] = decoded;
                    encoded = "";
                    state = 20;
                    nextIndex = 21;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 20: {
                    target[index] = decoded;
                    encoded = "";
                    state = 21;
                    nextIndex = 22;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 21: {
                    target[index] = decoded;
                    encoded = "";
                    state = 22;
                    nextIndex = 23;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 22: {
                    target[index] = decoded;
                    encoded = "";
                    state = 23;
                    nextIndex = 24;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 23: {
                    target[index] = decoded;
                    encoded = "";
                    state = 24;
                    nextIndex = 25;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 24: {
                    target[index] = decoded;
                    encoded = "";
                    state = 25;
                    nextIndex = 26;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 25: {
                    target[index] = decoded;
                    encoded = "";
                    state = 26;
                    nextIndex = 27;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 26: {
                    target[index] = decoded;
                    encoded = "";
                    state = 27;
                    nextIndex = 28;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 27: {
                    target[index] = decoded;
                    encoded = "";
                    state = 28;
                    nextIndex = 29;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 28: {
                    target[index] = decoded;
                    encoded = "";
                    state = 29;
                    nextIndex = 30;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 29: {
                    target[index] = decoded;
                    encoded = "";
                    state = 30;
                    nextIndex = 31;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 30: {
                    target[index] = decoded;
                    encoded = "";
                    state = 31;
                    nextIndex = 32;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 31: {
                    target[index] = decoded;
                    encoded = "";
                    state = 32;
                    nextIndex = 33;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 32: {
                    target[index] = decoded;
                    encoded = "";
                    state = 33;
                    nextIndex = 34;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 33: {
                    target[index] = decoded;
                    encoded = "";
                    state = 34;
                    nextIndex = 35;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 34: {
                    target[index] = decoded;
                    encoded = "";
                    state = 35;
                    nextIndex = 36;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 35: {
                    target[index] = decoded;
                    encoded = "";
                    state = 36;
                    nextIndex = 37;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 36: {
                    target[index] = decoded;
                    encoded = "";
                    state = 37;
                    nextIndex = 38;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 37: {
                    target[index] = decoded;
                    encoded = "";
                    state = 38;
                    nextIndex = 39;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 38: {
                    target[index] = decoded;
                    encoded = "";
                    state = 39;
                    nextIndex = 40;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 39: {
                    target[index] = decoded;
                    encoded = "";
                    state = 40;
                    nextIndex = 41;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 40: {
                    target[index] = decoded;
                    encoded = "";
                    state = 41;
                    nextIndex = 42;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 41: {
                    target[index] = decoded;
                    encoded = "";
                    state = 42;
                    nextIndex = 43;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 42: {
                    target[index] = decoded;
                    encoded = "";
                    state = 43;
                    nextIndex = 44;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 43: {
                    target[index] = decoded;
                    encoded = "";
                    state = 44;
                    nextIndex = 45;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 44: {
                    target[index] = decoded;
                    encoded = "";
                    state = 45;
                    nextIndex = 46;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 45: {
                    target[index] = decoded;
                    encoded = "";
                    state = 46;
                    nextIndex = 47;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 46: {
                    target[index] = decoded;
                    encoded = "";
                    state = 47;
                    nextIndex = 48;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 47: {
                    target[index] = decoded;
                    encoded = "";
                    state = 48;
                    nextIndex = 49;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 48: {
                    target[index] = decoded;
                    encoded = "";
                    state = 49;
                    nextIndex = 50;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 49: {
                    target[index] = decoded;
                    encoded = "";
                    state = 50;
                    nextIndex = 51;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 50: {
                    target[index] = decoded;
                    encoded = "";
                    state = 51;
                    nextIndex = 52;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 51: {
                    target[index] = decoded;
                    encoded = "";
                    state = 52;
                    nextIndex = 53;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 52: {
                    target[index] = decoded;
                    encoded = "";
                    state = 53;
                    nextIndex = 54;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 53: {
                    target[index] = decoded;
                    encoded = "";
                    state = 54;
                    nextIndex = 55;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 54: {
                    target[index] = decoded;
                    encoded = "";
                    state = 55;
                    nextIndex = 56;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 55: {
                    target[index] = decoded;
                    encoded = "";
                    state = 56;
                    nextIndex = 57;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 56: {
                    target[index] = decoded;
                    encoded = "";
                    state = 57;
                    nextIndex = 58;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 57: {
                    target[index] = decoded;
                    encoded = "";
                    state = 58;
                    nextIndex = 59;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 58: {
                    target[index] = decoded;
                    encoded = "";
                    state = 59;
                    nextIndex = 60;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 59: {
                    target[index] = decoded;
                    encoded = "";
                    state = 60;
                    nextIndex = 61;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 60: {
                    target[index] = decoded;
                    encoded = "";
                    state = 61;
                    nextIndex = 62;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 61: {
                    target[index] = decoded;
                    encoded = "";
                    state = 62;
                    nextIndex = 63;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 62: {
                    target[index] = decoded;
                    encoded = "";
                    state = 63;
                    nextIndex = 64;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 63: {
                    target[index] = decoded;
                    encoded = "";
                    state = 64;
                    nextIndex = 65;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 64: {
                    target[index] = decoded;
                    encoded = "";
                    state = 65;
                    nextIndex = 66;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 65: {
                    target[index] = decoded;
                    encoded = "";
                    state = 66;
                    nextIndex = 67;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 66: {
                    target[index] = decoded;
                    encoded = "";
                    state = 67;
                    nextIndex = 68;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 67: {
                    target[index] = decoded;
                    encoded = "";
                    state = 68;
                    nextIndex = 69;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 68: {
                    target[index] = decoded;
                    encoded = "";
                    state = 69;
                    nextIndex = 70;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 69: {
                    target[index] = decoded;
                    encoded = "";
                    state = 70;
                    nextIndex = 71;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 70: {
                    target[index] = decoded;
                    encoded = "";
                    state = 71;
                    nextIndex = 72;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 71: {
                    target[index] = decoded;
                    encoded = "";
                    state = 72;
                    nextIndex = 73;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 72: {
                    target[index] = decoded;
                    encoded = "";
                    state = 73;
                    nextIndex = 74;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 73: {
                    target[index] = decoded;
                    encoded = "";
                    state = 74;
                    nextIndex = 75;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 74: {
                    target[index] = decoded;
                    encoded = "";
                    state = 75;
                    nextIndex = 76;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 75: {
                    target[index] = decoded;
                    encoded = "";
                    state = 76;
                    nextIndex = 77;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 76: {
                    target[index] = decoded;
                    encoded = "";
                    state = 77;
                    nextIndex = 78;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 77: {
                    target[index] = decoded;
                    encoded = "";
                    state = 78;
                    nextIndex = 79;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 78: {
                    target[index] = decoded;
                    encoded = "";
                    state = 79;
                    nextIndex = 80;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 79: {
                    target[index] = decoded;
                    encoded = "";
                    state = 80;
                    nextIndex = 81;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 80: {
                    target[index] = decoded;
                    encoded = "";
                    state = 81;
                    nextIndex = 82;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 81: {
                    target[index] = decoded;
                    encoded = "";
                    state = 82;
                    nextIndex = 83;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 82: {
                    target[index] = decoded;
                    encoded = "";
                    state = 83;
                    nextIndex = 84;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 83: {
                    target[index] = decoded;
                    encoded = "";
                    state = 84;
                    nextIndex = 85;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 84: {
                    target[index] = decoded;
                    encoded = "";
                    state = 85;
                    nextIndex = 86;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 85: {
                    target[index] = decoded;
                    encoded = "";
                    state = 86;
                    nextIndex = 87;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 86: {
                    target[index] = decoded;
                    encoded = "";
                    state = 87;
                    nextIndex = 88;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 87: {
                    target[index] = decoded;
                    encoded = "";
                    state = 88;
                    nextIndex = 89;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 88: {
                    target[index] = decoded;
                    encoded = "";
                    state = 89;
                    nextIndex = 90;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 89: {
                    target[index] = decoded;
                    encoded = "";
                    state = 90;
                    nextIndex = 91;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 90: {
                    target[index] = decoded;
                    encoded = "";
                    state = 91;
                    nextIndex = 92;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 91: {
                    target[index] = decoded;
                    encoded = "";
                    state = 92;
                    nextIndex = 93;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 92: {
                    target[index] = decoded;
                    encoded = "";
                    state = 93;
                    nextIndex = 94;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 93: {
                    target[index] = decoded;
                    encoded = "";
                    state = 94;
                    nextIndex = 95;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 94: {
                    target[index] = decoded;
                    encoded = "";
                    state = 95;
                    nextIndex = 96;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 95: {
                    target[index] = decoded;
                    encoded = "";
                    state = 96;
                    nextIndex = 97;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 96: {
                    target[index] = decoded;
                    encoded = "";
                    state = 97;
                    nextIndex = 98;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 97: {
                    target[index] = decoded;
                    encoded = "";
                    state = 98;
                    nextIndex = 99;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 98: {
                    target[index] = decoded;
                    encoded = "";
                    state = 99;
                    nextIndex = 100;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 99: {
                    target[index] = decoded;
                    encoded = "";
                    state = 100;
                    nextIndex = 101;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 100: {
                    target[index] = decoded;
                    encoded = "";
                    state = 101;
                    nextIndex = 102;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 101: {
                    target[index] = decoded;
                    encoded = "";
                    state = 102;
                    nextIndex = 103;
                    target = table;
                    index = nextIndex;
                    continue;
                }
                case 102: {
                    target[index] = decoded;
                    break decodeLoop;
                }
            }
        }
        stringTable = target;
        backupDir = new File(App.cacheDir, DatabaseBackup.stringTable[100]);
        cacheFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[97]);
        journalFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[94]);
        lockFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[102]);
        dumpFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[95]);
        tempFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[96]);
        shmFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[98]);
        walFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[99]);
        backupFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[103]);
        dbFile = new File(DatabaseBackup.backupDir, DatabaseBackup.stringTable[101]);
    }

    public DatabaseBackup(final Context context) {
        this.context = context;
        this.keyMap = new HashMap();
    }

    private ArrayList listBackupFiles(final boolean forRestore) {
        ArrayList list;
        if (forRestore) {
            final ArrayList listMatchingFiles = FileRotator.listMatchingFiles(DatabaseBackup.dbFile, -1, new String[] { DatabaseBackup.stringTable[13], DatabaseBackup.stringTable[11] });
            listMatchingFiles.addAll(FileRotator.listMatchingFiles(DatabaseBackup.dbFile, 7, new String[] { DatabaseBackup.stringTable[12], DatabaseBackup.stringTable[7], DatabaseBackup.stringTable[18], DatabaseBackup.stringTable[14], DatabaseBackup.stringTable[17], DatabaseBackup.stringTable[8] }));
            list = FileRotator.sortFiles(listMatchingFiles);
        }
        else {
            list = FileRotator.listMatchingFiles(DatabaseBackup.dbFile, 7, new String[] { DatabaseBackup.stringTable[19], DatabaseBackup.stringTable[15], DatabaseBackup.stringTable[9], DatabaseBackup.stringTable[10], DatabaseBackup.stringTable[5], DatabaseBackup.stringTable[6], DatabaseBackup.stringTable[16], DatabaseBackup.stringTable[20] });
        }
        return list;
    }

    static HashMap getKeyMap(final DatabaseBackup backup) {
        return backup.keyMap;
    }

    // Asks the user to free space and blocks until enough storage is available
    private void waitForFreeSpace(final long requiredBytes) {
        final boolean flag = Contact.flag;
        if (App.getAvailableStorage() < requiredBytes) {
            this.context.startActivity(new Intent(this.context, InsufficientStorageSpaceActivity.class).setFlags(268435456).putExtra(DatabaseBackup.stringTable[69], requiredBytes));
        }
        while (App.getAvailableStorage() < requiredBytes) {
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException ex) {
                Log.logErrorWithCause(DatabaseBackup.stringTable[70], ex);
                if (flag) {
                    break;
                }
            }
        }
    }

    private void cleanOldFile(final File file) {
        if (file.exists()) {
            if (System.currentTimeMillis() - file.lastModified() >= 604800000L) {
                Log.i(DatabaseBackup.stringTable[92] + new Date(file.lastModified()));
                Log.i(DatabaseBackup.stringTable[93] + file.getName() + " " + file.delete());
                if (!Contact.flag) {
                    return;
                }
            }
            FileRotator.renameWithDate(file, "");
        }
    }

    private void copyChannel(final FileChannel source, final WritableByteChannel target, final int progressBase, final int progressSpan) throws IOException {
        final boolean flag = Contact.flag;
        long position = 0L;
        long transferred = 0L;
        while (position < source.size()) {
            transferred += source.transferTo(position, Math.min(131072L, source.size() - position), target);
            if (this.progressListener != null && progressSpan > 0) {
                this.progressListener.onUpdate(transferred, source.size(), progressBase, progressSpan);
            }
            position += 131072L;
            if (flag) {
                break;
            }
        }
    }

    private boolean restoreFile(final ChatDatabase chatDatabase, final File file, final int progressBase, final int progressSpan, final boolean rebuild) {
        final boolean flag = Contact.flag;
        boolean restored = false;
        if (file.exists()) {
            final String name = file.getName();
            Log.i(DatabaseBackup.stringTable[38] + name + " " + file.length());
            OutputStream outputStream = null;
            FileInputStream fileInputStream = null;
            try {
                final boolean isCrypt1 = name.endsWith(DatabaseBackup.stringTable[28]);
                final boolean isCrypt2 = name.endsWith(DatabaseBackup.stringTable[39]);
                final boolean isCrypt3 = name.endsWith(DatabaseBackup.stringTable[36]);
                final boolean isCrypt4 = name.endsWith(DatabaseBackup.stringTable[24]);
                final boolean isCrypt5 = name.endsWith(DatabaseBackup.stringTable[35]);
                final boolean isCrypt6 = name.endsWith(DatabaseBackup.stringTable[31]);
                final boolean isCrypt7 = name.endsWith(DatabaseBackup.stringTable[33]);
                final boolean isCrypt8 = name.endsWith(DatabaseBackup.stringTable[45]);
                if (!isCrypt8) {
                    this.waitForFreeSpace(file.length());
                }
                boolean decrypt = false;
                if (isCrypt1 || isCrypt2 || isCrypt3 || isCrypt4 || isCrypt5 || isCrypt6 || isCrypt7 || isCrypt8) {
                    if (MediaCipherHelper.getInstance().isInitialized()) {
                        decrypt = true;
                    }
                    else {
                        Log.i(DatabaseBackup.stringTable[30]);
                        if (!flag) {
                            return false;
                        }
                    }
                }
                outputStream = new AtomicFileOutputStream(App.cryptoHelper, ChatDatabase.databaseFile);
                fileInputStream = new FileInputStream(file);
                if (decrypt) {
                    CryptType cryptType;
                    EncryptedBlob encryptedBlob = null;
                    BinaryPayload binaryPayload = null;
                    byte[] keyBytes = null;
                    byte[] tag = null;
                    // Older formats are decrypted without a key from the key map
                    if (!flag && isCrypt1) {
                        cryptType = CryptType.CRYPT1;
                    }
                    else if (!flag && isCrypt2) {
                        cryptType = CryptType.CRYPT2;
                    }
                    else if (!flag && isCrypt3) {
                        cryptType = CryptType.CRYPT3;
                    }
                    else if (!flag && isCrypt4) {
                        cryptType = CryptType.CRYPT4;
                    }
                    else if (!flag && isCrypt5) {
                        cryptType = CryptType.CRYPT5;
                    }
                    else {
                        encryptedBlob = IntegrityGuard.parseBlob(fileInputStream);
                        binaryPayload = (BinaryPayload)this.keyMap.get(new NamedBytes(encryptedBlob.label, encryptedBlob.key));
                        if (binaryPayload == null) {
                            Log.e(DatabaseBackup.stringTable[22]);
                            return false;
                        }
                        if (!flag && isCrypt6) {
                            cryptType = CryptType.CRYPT6;
                        }
                        else if (!flag && isCrypt7) {
                            cryptType = CryptType.CRYPT7;
                        }
                        else {
                            cryptType = CryptType.CRYPT8;
                        }
                        keyBytes = binaryPayload.keyBytes;
                        tag = encryptedBlob.tag;
                    }
                    Log.i(DatabaseBackup.stringTable[44] + cryptType);
                    MediaCipherHelper.getInstance().decryptStream(fileInputStream, outputStream, progressBase, progressSpan, file.length(), this.progressListener, cryptType, keyBytes, tag);
                    if (isCrypt7 || isCrypt8) {
                        restored = true;
                        IntegrityGuard.writeSealedRecord(encryptedBlob.label, encryptedBlob.key, keyBytes, binaryPayload.nonceBytes, encryptedBlob.mac, tag);
                        IntegrityGuard.readRecordBlob();
                    }
                    restored = true;
                }
                else {
                    this.copyChannel(fileInputStream.getChannel(), Channels.newChannel(outputStream), progressBase, progressSpan);
                    restored = true;
                }
            }
            catch (Exception ex) {
                Log.logWarnWithCause(DatabaseBackup.stringTable[21], ex);
            }
            finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (Exception ex) {
                        Log.e(DatabaseBackup.stringTable[32] + ex.toString());
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    }
                    catch (IOException ex) {
                        Log.e(DatabaseBackup.stringTable[41] + ex.toString());
                        restored = false;
                    }
                }
            }
            if (restored) {
                restored &= ChatDatabase.isIntact(ChatDatabase.databaseFile);
                if (restored && rebuild) {
                    final int countRecords = ChatDatabase.countRecords(ChatDatabase.databaseFile);
                    Log.i(DatabaseBackup.stringTable[43] + countRecords);
                    if (countRecords > 0) {
                        restored &= this.rebuildDatabase(ChatDatabase.databaseFile);
                        FieldStatsCache.recordKey(App.instance, FieldStatsKey.DATABASE_DUMP_AND_RESTORE_RESULT, restored);
                    }
                }
                if (restored) {
                    restored &= chatDatabase.verify();
                }
                if (restored && rebuild) {
                    final SharedPreferences.Editor edit = this.context.getSharedPreferences(DatabaseBackup.stringTable[27], 0).edit();
                    edit.putBoolean(DatabaseBackup.stringTable[26], true);
                    if (!edit.commit()) {
                        Log.e(DatabaseBackup.stringTable[34]);
                    }
                }
            }
        }
        else {
            restored = false;
        }
        return restored;
    }

    public static File getBackupFile() {
        return DatabaseBackup.backupFile;
    }

    private ArrayList listBackupCandidates() {
        return this.listBackupFiles(false);
    }

    public int loadKeyFiles(final Runnable runnable) {
        final boolean flag = Contact.flag;
        final ArrayList listMatchingFiles = FileRotator.listMatchingFiles(DatabaseBackup.dbFile, 7, new String[] { DatabaseBackup.stringTable[46] });
        listMatchingFiles.addAll(FileRotator.listMatchingFiles(DatabaseBackup.dbFile, -1, new String[] { DatabaseBackup.stringTable[47] }));
        listMatchingFiles.addAll(FileRotator.listMatchingFiles(DatabaseBackup.dbFile, -1, new String[] { DatabaseBackup.stringTable[48] }));
        final HashSet<CipherKeyBundle> set = new HashSet<CipherKeyBundle>();
        for (final File file : (ArrayList<File>)listMatchingFiles) {
            final EncryptedBlob encryptedBlob = IntegrityGuard.readBlob(file);
            if (encryptedBlob != null) {
                final boolean labeled = file.getName().endsWith(DatabaseBackup.stringTable[50]);
                final byte[] hashWithLabel = IntegrityGuard.hashWithLabel(encryptedBlob.mac, encryptedBlob.iv, labeled);
                set.add(new CipherKeyBundle(encryptedBlob.label, encryptedBlob.key, hashWithLabel));
                if (flag) {
                    Log.i(DatabaseBackup.stringTable[51]);
                }
            }
            else {
                Log.i(DatabaseBackup.stringTable[51]);
            }
            if (flag) {
                break;
            }
        }
        final int size = set.size();
        Log.i(DatabaseBackup.stringTable[49] + size + DatabaseBackup.stringTable[52] + listMatchingFiles.size() + "");
        this.keyMap.clear();
        for (final CipherKeyBundle cipherKeyBundle : set) {
            App.sendWithCallback(CipherKeyBundle.getLabel(cipherKeyBundle), CipherKeyBundle.getMacKey(cipherKeyBundle), CipherKeyBundle.getCipherKey(cipherKeyBundle), new ConditionalRunnable(this, size, runnable));
            if (flag) {
                break;
            }
        }
        return size;
    }

    public long getLastBackupTime() {
        final boolean flag = Contact.flag;
        final String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(DatabaseBackup.stringTable[3]) && !externalStorageState.equals(DatabaseBackup.stringTable[2])) {
            Log.i(DatabaseBackup.stringTable[0] + externalStorageState);
            return -1L;
        }
        final ArrayList listBackupCandidates = this.listBackupCandidates();
        long lastModified = -1L;
        // Newest non-empty backup decides the time
        for (int i = listBackupCandidates.size() - 1; i >= 0; --i) {
            final File file = (File)listBackupCandidates.get(i);
            if (file.length() > 0L) {
                Log.i(DatabaseBackup.stringTable[4] + file.getName() + DatabaseBackup.stringTable[1] + file.length());
                lastModified = file.lastModified();
                if (!flag) {
                    break;
                }
            }
            if (flag) {
                break;
            }
        }
        if (lastModified == -1L) {
            return 0L;
        }
        return lastModified;
    }

    public BackupResult performBackup(final boolean encrypt, final Object lock) {
        try {
            Log.i(DatabaseBackup.stringTable[63]);
            if (App.externalStorageUsable || App.appPaused) {
                Log.i(DatabaseBackup.stringTable[61]);
                return BackupResult.FAILED_GENERIC;
            }
            final Stopwatch stopwatch = new Stopwatch(DatabaseBackup.stringTable[56]);
            final File parentFile = DatabaseBackup.backupFile.getParentFile();
            if (!parentFile.exists()) {
                Log.i(DatabaseBackup.stringTable[53]);
                parentFile.mkdirs();
                parentFile.mkdir();
            }
            this.cleanOldFile(DatabaseBackup.cacheFile);
            this.cleanOldFile(DatabaseBackup.journalFile);
            this.cleanOldFile(DatabaseBackup.lockFile);
            this.cleanOldFile(DatabaseBackup.dumpFile);
            this.cleanOldFile(DatabaseBackup.tempFile);
            this.cleanOldFile(DatabaseBackup.shmFile);
            this.cleanOldFile(DatabaseBackup.walFile);
            this.cleanOldFile(DatabaseBackup.backupFile);
            synchronized (lock) {
                FileInputStream fileInputStream = null;
                OutputStream outputStream = null;
                try {
                    Log.i(DatabaseBackup.stringTable[59] + ChatDatabase.databaseFile.length());
                    if (encrypt && MediaCipherHelper.getInstance().isInitialized()) {
                        Log.i(DatabaseBackup.stringTable[60] + DatabaseBackup.backupFile.getName());
                        final AtomicFileOutputStream atomicFileOutputStream = new AtomicFileOutputStream(App.cryptoHelper, DatabaseBackup.backupFile);
                        outputStream = atomicFileOutputStream;
                        fileInputStream = new FileInputStream(ChatDatabase.databaseFile);
                        final KeyBundle readRecordBlob;
                        try {
                            readRecordBlob = IntegrityGuard.readRecordBlob();
                        }
                        catch (Exception ex) {
                            Log.logWarnWithCause(DatabaseBackup.stringTable[54], ex);
                            return BackupResult.FAILED_GENERIC;
                        }
                        IntegrityGuard.writeRecord(atomicFileOutputStream, readRecordBlob);
                        MediaCipherHelper.getInstance().encryptStream(fileInputStream, atomicFileOutputStream, CryptType.CRYPT8, readRecordBlob.ephemeralKey, readRecordBlob.keys.iv);
                    }
                    else {
                        Log.i(DatabaseBackup.stringTable[62] + DatabaseBackup.dbFile.getName());
                        outputStream = new AtomicFileOutputStream(App.cryptoHelper, DatabaseBackup.dbFile);
                        fileInputStream = new FileInputStream(ChatDatabase.databaseFile);
                        FileRotator.copyChannel(fileInputStream.getChannel(), Channels.newChannel(outputStream));
                    }
                }
                catch (IOException ex) {
                    if (App.getExternalStorageAvailable() != 0L) {
                        throw ex;
                    }
                    Log.w(DatabaseBackup.stringTable[57]);
                    return BackupResult.FAILED_OUT_OF_SPACE;
                }
                finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
            FileRotator.deleteOlderThan(DatabaseBackup.cacheFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.journalFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.lockFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.dumpFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.tempFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.shmFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.walFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.backupFile, 7, "");
            FileRotator.deleteOlderThan(DatabaseBackup.dbFile, 7, "");
            if (MediaCipherHelper.getInstance().isInitialized() && DatabaseBackup.dbFile.exists() && System.currentTimeMillis() - DatabaseBackup.dbFile.lastModified() > 604800000L) {
                Log.i(DatabaseBackup.stringTable[58] + DatabaseBackup.dbFile.delete());
            }
            Log.i(DatabaseBackup.stringTable[55] + stopwatch.elapsed());
            return BackupResult.SUCCESS;
        }
        catch (IOException ex) {
            throw sneakyThrow(ex);
        }
    }

    public Runnable chainRunnables(final Runnable runnable, final Runnable runnable2) {
        return new LargeEntryChecker(this, runnable2, runnable);
    }

    public void putKey(final int type, final byte[] keyBytes, final String label, final byte[] key, final byte[] nonceBytes) {
        final BinaryPayload binaryPayload = new BinaryPayload(type, keyBytes, nonceBytes);
        this.keyMap.put(new NamedBytes(label, key), binaryPayload);
    }

    public void setProgressListener(final MediaProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public boolean restoreFromBackup(final ChatDatabase chatDatabase, final int progressTotal) {
        final boolean flag = Contact.flag;
        final ArrayList listBackupFiles = this.listBackupFiles(true);
        int restoredIndex;
        boolean restored;
        if (listBackupFiles.size() > 0) {
            for (final File file : (ArrayList<File>)listBackupFiles) {
                Log.i(DatabaseBackup.stringTable[64] + file.getName() + DatabaseBackup.stringTable[66] + file.length() + "");
                if (flag) {
                    break;
                }
            }
            final File databaseFile = ChatDatabase.databaseFile;
            final File parentFile = databaseFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
                if (flag) {
                    databaseFile.delete();
                }
            }
            else {
                databaseFile.delete();
            }
            int progress = 0;
            final int step = progressTotal / listBackupFiles.size();
            restoredIndex = -1;
            restored = false;
            // Newest file first; the first pass also checks and rebuilds the restored database
            for (final boolean rebuild : new boolean[] { true, false }) {
                for (int i = listBackupFiles.size() - 1; i >= 0 && !restored; --i) {
                    final File file = (File)listBackupFiles.get(i);
                    if (this.restoreFile(chatDatabase, file, progress, step, rebuild)) {
                        Log.i(DatabaseBackup.stringTable[65] + file.getName());
                        restored = true;
                        restoredIndex = i;
                        if (!flag) {
                            break;
                        }
                    }
                    progress += step;
                    this.progressListener.onUpdate(0L, 1L, progress, 0);
                    if (flag) {
                        break;
                    }
                }
                if (flag) {
                    break;
                }
            }
            if (!restored) {
                Log.i(DatabaseBackup.stringTable[67]);
                chatDatabase.recreate();
            }
            if (flag) {
                Log.i(DatabaseBackup.stringTable[68]);
            }
        }
        else {
            restoredIndex = -1;
            restored = false;
            Log.i(DatabaseBackup.stringTable[68]);
        }
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.DATABASE_RESTORE_SUCCEEDED_EVENTUALLY, restored);
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.ANDROID_IS_SD_CARD_REMOVABLE, App.isStorageRemovable());
        FieldStatsCache.recordKey(App.instance, FieldStatsKey.DATABASE_RESTORE_SUCCEEDED_ON_FIRST_BACKUP_FILE, restored && restoredIndex == listBackupFiles.size() - 1);
        return restored;
    }

    public void clearBackupFiles() {
        FileRotator.deleteOlderThan(DatabaseBackup.cacheFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.journalFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.lockFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.dumpFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.tempFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.shmFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.walFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.backupFile, -1, "");
        FileRotator.deleteOlderThan(DatabaseBackup.dbFile, -1, "");
    }

    public boolean rebuildDatabase(final File file) {
        boolean renamed = false;
        try {
            System.loadLibrary(DatabaseBackup.stringTable[72]);
        }
        catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(DatabaseBackup.stringTable[79]);
            return renamed;
        }
        final File sqlDumpFile = new File(App.instance.getFilesDir(), DatabaseBackup.stringTable[78]);
        try {
            if (!file.exists()) {
                Log.e(DatabaseBackup.stringTable[85]);
                return renamed;
            }
            if (Build.VERSION.SDK_INT >= 9) {
                this.waitForFreeSpace(file.length() << 1);
            }
            sqlDumpFile.delete();
            Log.i(DatabaseBackup.stringTable[81] + file.getAbsolutePath() + DatabaseBackup.stringTable[74] + sqlDumpFile.getAbsolutePath() + "");
            if (SqliteShell.dump(file.getAbsolutePath(), sqlDumpFile.getAbsolutePath()) != 0) {
                Log.e(DatabaseBackup.stringTable[91]);
                return renamed;
            }
            Log.i(DatabaseBackup.stringTable[77]);
            final File rebuiltFile = new File(file.getAbsolutePath() + DatabaseBackup.stringTable[88]);
            rebuiltFile.delete();
            Log.i(DatabaseBackup.stringTable[80] + rebuiltFile.getAbsolutePath() + DatabaseBackup.stringTable[86] + sqlDumpFile.getAbsolutePath() + "");
            final int restoreResult = SqliteShell.restore(rebuiltFile.getAbsolutePath(), sqlDumpFile.getAbsolutePath());
            final long dumpLength = sqlDumpFile.length();
            sqlDumpFile.delete();
            if (restoreResult != 0) {
                Log.e(DatabaseBackup.stringTable[82]);
                return renamed;
            }
            Log.i(DatabaseBackup.stringTable[76]);
            final SQLiteDatabase openDatabase = SQLiteDatabase.openDatabase(rebuiltFile.getAbsolutePath(), (SQLiteDatabase.CursorFactory)null, 16);
            openDatabase.setVersion(1);
            openDatabase.close();
            final long originalSize = ChatDatabase.measure(file);
            final long rebuiltSize = ChatDatabase.measure(rebuiltFile);
            Log.i(DatabaseBackup.stringTable[75] + file.getAbsolutePath() + DatabaseBackup.stringTable[83] + originalSize);
            Log.i(DatabaseBackup.stringTable[89] + sqlDumpFile.getAbsolutePath() + DatabaseBackup.stringTable[73] + dumpLength);
            Log.i(DatabaseBackup.stringTable[84] + rebuiltFile.getAbsolutePath() + DatabaseBackup.stringTable[90] + rebuiltSize);
            Log.i(DatabaseBackup.stringTable[71] + 100.0 * originalSize / rebuiltSize);
            // Replace the database only if the rebuilt copy kept at least 30% of the original size
            if (originalSize >= 0L && rebuiltSize >= 0L && (originalSize == 0L || rebuiltSize / (double)originalSize >= 0.3)) {
                renamed = rebuiltFile.renameTo(file);
            }
            return renamed;
        }
        catch (Exception ex) {
            Log.logErrorWithCause(DatabaseBackup.stringTable[87] + file.getAbsolutePath(), ex);
            return renamed;
        }
    }

    public int countBackupFiles() {
        return this.listBackupFiles(true).size();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        throw (T)throwable;
    }
}
