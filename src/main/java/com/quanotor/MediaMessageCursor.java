/*
 * Wraps a message cursor as an AbstractCursor that exposes only the rows whose media file exists
 * locally. onMove walks the wrapped cursor one matching row at a time through moveToNextMatch and
 * moveToPreviousMatch. A row matches when the packet that App.messageSender looks up for it with
 * dbKey points to a file on disk. getCount reports the wrapped count until a forward scan runs
 * past the last match; from then on it reports the cached number of matches. Column values are
 * computed from the current packet rather than read from the wrapped columns.
 */
package com.quanotor;

import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

import java.io.File;

public class MediaMessageCursor extends AbstractCursor
{
  /**
   * Six column names, filled from the last six entries of the static string table.
   */
  public static final String[] columnNames;
  /**
   * Seven log texts, filled from the first seven entries of the same table.
   */
  private static final String[] strings;
  /**
   * -1 means the count is unknown. Only a failed forward scan sets it.
   */
  private int cachedCount = -1;
  private Cursor cursor;
  private String dbKey;

  public MediaMessageCursor(String paramString, Cursor paramCursor)
  {
    cursor = paramCursor;
    dbKey = paramString;
    // AbstractCursor.moveToPosition(0) calls onMove(-1, 0), which scans forward to the first
    // matching row before the constructor returns.
    moveToPosition(0);
  }

  /**
   * A row matches only when its packet carries MediaData with a file, the message was sent by this
   * user or its media has finished transferring, and that file's path exists.
   */
  private boolean hasLocalFile()
  {
    com.quanotor.protocol.Packet localPacket = App.messageSender.lookupPacket(getCursor(), dbKey);
    if (localPacket.payload != null)
    {
      MediaData localMediaData = (MediaData)localPacket.payload;
      if (((localPacket.connection.fromMe) || (localMediaData.transferred)) && (localMediaData.file != null))
      {
        Uri localUri = Uri.fromFile(localMediaData.file);
        if (new File(localUri.getPath()).exists())
          return true;
        localUri.getPath();
      }
    }
    return false;
  }

  /**
   * Advances the wrapped cursor to the next matching row. j counts the rows passed on the way and
   * is logged when non-zero.
   */
  private boolean moveToNextMatch()
  {
    int j = 0;
    int i = App.debugFlag;
    boolean bool1 = false;
    while (cursor.moveToNext())
    {
      if (hasLocalFile())
      {
        bool1 = true;
        if (i == 0)
          break;
      }
      j++;
      if (i != 0)
        break;
    }
    if (j > 0)
      Log.i(strings[5] + j);
    // Example: wrapped rows 0 to 9 match at 2 and 7. The wrapper sits at position 1 (row 7) and is
    // asked for position 2. The scan finds nothing, so getPosition() is still 1 and cachedCount
    // becomes 2.
    if (!bool1)
    {
      // no further match: the count ends right after the current position
      this.cachedCount = getPosition() + 1;
      // Leaves the wrapped cursor before its first row.
      cursor.moveToPosition(-1);
      Log.i(strings[6] + this.cachedCount);
    }
    return bool1;
  }

  /**
   * Mirrors moveToNextMatch, scanning backward. On failure it parks the wrapped cursor at -1 but
   * leaves cachedCount untouched.
   */
  private boolean moveToPreviousMatch()
  {
    int i = App.debugFlag;
    int j = 0;
    boolean bool = false;
    while (cursor.moveToPrevious())
    {
      if (hasLocalFile())
      {
        bool = true;
        if (i == 0)
          break;
      }
      j++;
      if (i != 0)
        break;
    }
    if (j > 0)
      Log.i(strings[1] + j);
    if (!bool)
    {
      cursor.moveToPosition(-1);
      Log.i(strings[0]);
    }
    return bool;
  }

  @Override
  public void close()
  {
    // Closes this wrapper first, then the wrapped cursor it holds.
    super.close();
    cursor.close();
  }

  public Cursor getCursor()
  {
    return cursor;
  }

  public com.quanotor.protocol.Packet currentMessage()
  {
    // The packet is looked up again on every call; nothing is cached per row.
    return App.messageSender.lookupPacket(getCursor(), dbKey);
  }

  @Override
  public String[] getColumnNames()
  {
    return columnNames;
  }

  @Override
  public int getCount()
  {
    // Until a forward scan has failed, the wrapped row count is returned, and it can exceed the
    // number of matching rows.
    if (cachedCount < 0)
    {
      int count = cursor.getCount();
      if (App.debugFlag == 0)
        return count;
    }
    return this.cachedCount;
  }

  @Override
  public double getDouble(int paramInt)
  {
    return 0.0D;
  }

  @Override
  public float getFloat(int paramInt)
  {
    return 0.0F;
  }

  @Override
  public int getInt(int paramInt)
  {
    return 0;
  }

  @Override
  public long getLong(int paramInt)
  {
    long l;
    // Column 0 is the row id from wrapped column 0, 2 is the packet timestamp, 5 is its channel.
    // Every other column gives 0.
    switch (paramInt)
    {
    case 0:
      l = getCursor().getLong(0);
      break;
    case 2:
      l = App.messageSender.lookupPacket(getCursor(), dbKey).timestamp;
      break;
    case 5:
      l = App.messageSender.lookupPacket(getCursor(), dbKey).channel;
      break;
    default:
      l = 0L;
      break;
    }
    return l;
  }

  @Override
  public short getShort(int paramInt)
  {
    return 0;
  }

  @Override
  public String getString(int paramInt)
  {
    // Column 0 is the id as text and 1 the media file's absolute path or "". Column 2 is the
    // timestamp, computed after the switch. Column 4 is a text chosen by packet level 1, 2 or 3.
    // All others give "".
    switch (paramInt)
    {
    case 0:
      return Long.toString(getCursor().getLong(0));
    case 1:
    {
      com.quanotor.protocol.Packet localPacket1 = App.messageSender.lookupPacket(getCursor(), dbKey);
      if (localPacket1 != null)
      {
        MediaData localMediaData = (MediaData)localPacket1.payload;
        if ((localMediaData != null) && (localMediaData.file != null))
          return localMediaData.file.getAbsolutePath();
        if (App.debugFlag != 0)
          break;
      }
      return "";
    }
    case 2:
      // Leaves the switch so the timestamp lookup below produces column 2.
      break;
    case 3:
      return "";
    case 4:
      switch (App.messageSender.lookupPacket(getCursor(), dbKey).level)
      {
      case 1:
        return strings[3];
      case 2:
        return strings[2];
      case 3:
        return strings[4];
      default:
        return "";
      }
    default:
      return "";
    }
    // Returns the timestamp as decimal text, or "" when no packet is found.
    com.quanotor.protocol.Packet localPacket2 = App.messageSender.lookupPacket(getCursor(), dbKey);
    if (localPacket2 != null)
      return Long.toString(localPacket2.timestamp);
    return "";
  }

  @Override
  public int getType(int paramInt)
  {
    int i;
    // 1 and 3 are Cursor.FIELD_TYPE_INTEGER and FIELD_TYPE_STRING, which line up with the columns
    // getLong and getString fill.
    switch (paramInt)
    {
    case 0:
    case 2:
    case 5:
      i = 1;
      break;
    default:
      i = 3;
      break;
    }
    return i;
  }

  @Override
  public boolean isNull(int paramInt)
  {
    return false;
  }

  @Override
  public boolean onMove(int paramInt1, int paramInt2)
  {
    // paramInt1 is the old position and paramInt2 the new one, both counted in matching rows, so
    // each position step takes one scan step. A failed scan calls onChange(true) and returns
    // false, which refuses the move.
    boolean bool = false;
    int j = -1;
    int i = App.debugFlag;
    // far jumps restart from the beginning, near ones continue from the old position
    if (paramInt1 > paramInt2 * 2)
      cursor.moveToPosition(-1);
    else
      j = paramInt1;
    // Example: moving from 10 to 3 meets 10 > 6, so the cursor restarts at -1 and takes 4 forward
    // steps instead of 7 backward ones. Moving from 4 to 3 takes a single backward step.
    while (paramInt2 > j)
    {
      if (!moveToNextMatch())
      {
        onChange(true);
        return bool;
      }
      j++;
      if (i != 0)
        break;
    }
    while (true)
    {
      if (paramInt2 < j)
      {
        if (!moveToPreviousMatch())
        {
          onChange(true);
          break;
        }
        j--;
        if (i == 0)
          continue;
      }
      bool = true;
      break;
    }
    return bool;
  }

  static
  {
    // Thirteen strings, each XORed character by character with one of five values picked by index
    // modulo 5, then passed through ApplyYou.
    String[] arrayOfString1 = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] arrayOfString2 = new String[7];
    String[] arrayOfString3 = new String[6];
    for (int k = 0; k < arrayOfString1.length; k++)
    {
      char[] arrayOfChar = arrayOfString1[k].toCharArray();
      for (int n = 0; n < arrayOfChar.length; n++)
      {
        int m;
        switch (n % 5)
        {
        case 0:
          m = 0x1;
          break;
        case 1:
          m = 0x36;
          break;
        case 2:
          m = 0x58;
          break;
        case 3:
          m = 0x7F;
          break;
        default:
          m = 0x3;
          break;
        }
        arrayOfChar[n] = ((char)(m ^ arrayOfChar[n]));
      }
      String str2 = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
      // the first seven entries are log texts, the remaining six the column names
      if (k < 7)
        arrayOfString2[k] = str2;
      else
        arrayOfString3[k - 7] = str2;
    }
    strings = arrayOfString2;
    columnNames = arrayOfString3;
  }
}
