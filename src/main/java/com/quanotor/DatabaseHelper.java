package com.quanotor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvedor.util.Log;

import java.io.File;

class DatabaseHelper extends SQLiteOpenHelper
{
    private final Context context;
    private static final String[] strings;
    // Decodes the obfuscated string table.
    static {
        final String[] array = new String[27];
        String s = "";
        int n = -1;
        String[] array2 = array;
        int n2 = 0;
        while (true) {
            final char[] charArray = s.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                char c2 = '\0';
                switch (i % 5) {
                    case 0: {
                        c2 = 'v';
                        break;
                    }
                    case 1: {
                        c2 = '~';
                        break;
                    }
                    case 2: {
                        c2 = '\u007f';
                        break;
                    }
                    case 3: {
                        c2 = '\"';
                        break;
                    }
                    default: {
                        c2 = '\u0001';
                        break;
                    }
                }
                charArray[i] = (char)(c ^ c2);
            }
            final String intern = new String(charArray).intern();
            switch (n) {
                default: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 1;
                    n = 0;
                    continue;
                }
                case 0: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 2;
                    n = 1;
                    continue;
                }
                case 1: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 3;
                    n = 2;
                    continue;
                }
                case 2: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 4;
                    n = 3;
                    continue;
                }
                case 3: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 5;
                    n = 4;
                    continue;
                }
                case 4: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 6;
                    n = 5;
                    continue;
                }
                case 5: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 7;
                    n = 6;
                    continue;
                }
                case 6: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 8;
                    n = 7;
                    continue;
                }
                case 7: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 9;
                    n = 8;
                    continue;
                }
                case 8: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 10;
                    n = 9;
                    continue;
                }
                case 9: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 11;
                    n = 10;
                    continue;
                }
                case 10: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 12;
                    n = 11;
                    continue;
                }
                case 11: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 13;
                    n = 12;
                    continue;
                }
                case 12: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 14;
                    n = 13;
                    continue;
                }
                case 13: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 15;
                    n = 14;
                    continue;
                }
                case 14: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 16;
                    n = 15;
                    continue;
                }
                case 15: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 17;
                    n = 16;
                    continue;
                }
                case 16: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 18;
                    n = 17;
                    continue;
                }
                case 17: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 19;
                    n = 18;
                    continue;
                }
                case 18: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 20;
                    n = 19;
                    continue;
                }
                case 19: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 21;
                    n = 20;
                    continue;
                }
                case 20: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 22;
                    n = 21;
                    continue;
                }
                case 21: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 23;
                    n = 22;
                    continue;
                }
                case 22: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 24;
                    n = 23;
                    continue;
                }
                case 23: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 25;
                    n = 24;
                    continue;
                }
                case 24: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    array2 = array;
                    s = "";
                    n2 = 26;
                    n = 25;
                    continue;
                }
                case 25: {
                    array2[n2] = jo.yousef.whatsapp.yo.ApplyYou(intern);
                    strings = array2;
                }
            }
            break;
        }
    }
    
    DatabaseHelper(final Context context) {
        super(context, com.quanotor.DatabaseHelper.strings[4], null, 1);
        this.context = context;
    }
    
    private File getBackupFile() {
        final File databaseFile = this.getDatabaseFile();
        return new File(databaseFile.getParent(), databaseFile.getName() + com.quanotor.DatabaseHelper.strings[0]);
    }
    
    private File getDatabaseFile() {
        return this.context.getDatabasePath(com.quanotor.DatabaseHelper.strings[3]);
    }
    
    boolean deleteDatabase() {
        synchronized (this) {
            this.close();
            Log.i(com.quanotor.DatabaseHelper.strings[6]);
            final boolean delete = this.getDatabaseFile().delete();
            this.getBackupFile().delete();
            Log.logInfoFormatted(com.quanotor.DatabaseHelper.strings[5], null, new Object[] { Boolean.valueOf(delete) });
            return delete;
        }
    }
    
    @Override
    public SQLiteDatabase getReadableDatabase() {
        final int debugFlag = App.debugFlag;
        SQLiteDatabase superDb;
        try {
            superDb = super.getReadableDatabase();
        }
        catch (SQLiteDatabaseCorruptException ex) {
            Log.w(com.quanotor.DatabaseHelper.strings[18]);
            this.deleteDatabase();
            superDb = super.getReadableDatabase();
        }
        catch (SQLiteException ex) {
            final String string = ex.toString();
            if (string.contains(com.quanotor.DatabaseHelper.strings[16])) {
                Log.w(com.quanotor.DatabaseHelper.strings[22]);
                this.deleteDatabase();
                return super.getReadableDatabase();
            }
            if (string.contains(com.quanotor.DatabaseHelper.strings[20])) {
                Log.w(com.quanotor.DatabaseHelper.strings[19]);
                return this.getWritableDatabase();
            }
            throw ex;
        }
        catch (StackOverflowError stackOverflowError) {
            Log.w(com.quanotor.DatabaseHelper.strings[23]);
            final StackTraceElement[] stackTrace = stackOverflowError.getStackTrace();
            for (int length = stackTrace.length, i = 0; i < length; ++i) {
                // Recursion inside the open helper means the database file is unusable
                if (stackTrace[i].getMethodName().equals(com.quanotor.DatabaseHelper.strings[17])) {
                    Log.w(com.quanotor.DatabaseHelper.strings[21]);
                    this.deleteDatabase();
                    return super.getReadableDatabase();
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            throw stackOverflowError;
        }
        return superDb;
    }
    
    @Override
    public SQLiteDatabase getWritableDatabase() {
        final int debugFlag = App.debugFlag;
        SQLiteDatabase superDb;
        try {
            superDb = super.getWritableDatabase();
        }
        catch (SQLiteDatabaseCorruptException ex) {
            Log.w(com.quanotor.DatabaseHelper.strings[11]);
            this.deleteDatabase();
            superDb = super.getWritableDatabase();
        }
        catch (SQLiteException ex) {
            if (ex.toString().contains(com.quanotor.DatabaseHelper.strings[12])) {
                Log.w(com.quanotor.DatabaseHelper.strings[8]);
                this.deleteDatabase();
                return super.getWritableDatabase();
            }
            throw ex;
        }
        catch (StackOverflowError stackOverflowError) {
            Log.w(com.quanotor.DatabaseHelper.strings[9]);
            final StackTraceElement[] stackTrace = stackOverflowError.getStackTrace();
            for (int length = stackTrace.length, i = 0; i < length; ++i) {
                // Recursion inside the open helper means the database file is unusable
                if (stackTrace[i].getMethodName().equals(com.quanotor.DatabaseHelper.strings[7])) {
                    Log.w(com.quanotor.DatabaseHelper.strings[10]);
                    this.deleteDatabase();
                    return super.getWritableDatabase();
                }
                if (debugFlag != 0) {
                    break;
                }
            }
            throw stackOverflowError;
        }
        return superDb;
    }
    
    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(com.quanotor.DatabaseHelper.strings[13]);
        sqLiteDatabase.execSQL(com.quanotor.DatabaseHelper.strings[14]);
        sqLiteDatabase.execSQL(com.quanotor.DatabaseHelper.strings[15]);
    }
    
    @Override
    public void onDowngrade(final SQLiteDatabase sqLiteDatabase, final int i, final int j) {
        Log.i(com.quanotor.DatabaseHelper.strings[2] + i + com.quanotor.DatabaseHelper.strings[1] + j);
        this.onCreate(sqLiteDatabase);
    }
    
    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int i, final int j) {
        Log.i(com.quanotor.DatabaseHelper.strings[24] + i + com.quanotor.DatabaseHelper.strings[25] + j);
        Log.e(com.quanotor.DatabaseHelper.strings[26]);
        this.onCreate(sqLiteDatabase);
    }
}
