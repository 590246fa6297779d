/*
 * Records a timestamp for a chat JID as an upsert and runs as a Runnable on whatever thread
 * executes it. It locks the database helper, updates the row matching the JID, and inserts a row
 * with the JID added when no row was updated. Failures are logged and rethrown. A corrupt database
 * also triggers the database's corruption handling first.
 */
package com.quanotor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;

import com.lanvedor.util.Log;

class ChatTimestampUpdater implements Runnable
{
  /**
   * Index 1 is the timestamp column and index 0 is the WHERE clause with one placeholder for the
   * JID. Index 3 is the table updated, index 2 the table inserted into, and index 4 the JID
   * column.
   */
  private static final String[] strings;
  final ChatDatabase database;
  final long timestamp;
  final String jid;
  
  // Decodes the obfuscated string table.
  static
  {
    String[] arrayOfEncoded = { "", "", "", "", "" };
    String[] arrayOfString = new String[arrayOfEncoded.length];
    for (int i = 0; i < arrayOfEncoded.length; i++)
    {
      char[] arrayOfChar = arrayOfEncoded[i].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++)
      {
        int key;
        switch (j % 5)
        {
        case 0: 
          key = 79;
          break;
        case 1: 
          key = 59;
          break;
        case 2: 
          key = 42;
          break;
        case 3: 
          key = 20;
          break;
        default: 
          key = 16;
          break;
        }
        arrayOfChar[j] = ((char)(key ^ arrayOfChar[j]));
      }
      arrayOfString[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  ChatTimestampUpdater(ChatDatabase paramChatDatabase, long paramLong, String paramString)
  {
    database = paramChatDatabase;
    timestamp = paramLong;
    jid = paramString;
  }
  
  @Override
  public void run()
  {
    // Locking the helper serializes this update-then-insert with any other code that locks the
    // same helper object. Without it, two runs for one JID could both see zero updated rows and
    // both insert.
    synchronized (ChatDatabase.getDatabaseHelper(database))
    {
      try
      {
        SQLiteDatabase localSQLiteDatabase = ChatDatabase.getDatabaseHelper(database).getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(strings[1], Long.valueOf(timestamp));
        // Insert a new row when no existing row was updated.
        if (localSQLiteDatabase.update(strings[3], localContentValues, strings[0], new String[] { jid }) == 0)
        {
          // The JID column is added only for the insert, because the update already selects the
          // row by JID.
          localContentValues.put(strings[4], jid);
          localSQLiteDatabase.insert(strings[2], null, localContentValues);
        }
      }
      catch (SQLiteDatabaseCorruptException localSQLiteDatabaseCorruptException)
      {
        Log.logErrorException(localSQLiteDatabaseCorruptException);
        database.handleDatabaseCorruption();
        // After the corruption handling runs, the exception is rethrown wrapped in an
        // AssertionError, so the Runnable still ends abnormally.
        throw new AssertionError(localSQLiteDatabaseCorruptException);
      }
      catch (RuntimeException localRuntimeException)
      {
        Log.logErrorException(localRuntimeException);
        // The original exception is rethrown unchanged after logging, so callers see the real
        // type.
        throw localRuntimeException;
      }
      catch (Error localError)
      {
        Log.logErrorException(localError);
        throw localError;
      }
    }
  }
}
