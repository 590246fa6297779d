package com.quanotor;

import android.content.Context;
import android.database.AbstractCursor;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

public class ContactNameCursor extends AbstractCursor
{
  /**
   * Holds exactly two names, matching the two columns getString serves at indexes 0 and 1.
   */
  private static final String[] columnNames;
  private final Context context;

  // Column names are kept XOR-masked and unmasked when the class loads.
  static
  {
    String[] arrayOfString = { "", "" };
    String[] localDecoded = new String[arrayOfString.length];
    for (int n = 0; n < arrayOfString.length; n++)
    {
      char[] arrayOfChar = arrayOfString[n].toCharArray();
      for (int k = 0; k < arrayOfChar.length; k++)
      {
        int mask;
        switch (k % 5)
        {
        case 0:
          mask = 104;
          break;
        case 1:
          mask = 118;
          break;
        case 2:
          mask = 30;
          break;
        case 3:
          mask = 58;
          break;
        default:
          mask = 19;
          break;
        }
        arrayOfChar[k] = (char)(mask ^ arrayOfChar[k]);
      }
      localDecoded[n] = yo.ApplyYou(new String(arrayOfChar).intern());
    }
    columnNames = localDecoded;
  }

  public ContactNameCursor(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public String[] getColumnNames()
  {
    return columnNames;
  }

  @Override
  public int getCount()
  {
    // The row count comes from ContactManager2.size() while getString reads getAllKeys(), so
    // getString checks the list size again before indexing.
    return ContactManager2.size();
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
    return 0L;
  }

  @Override
  public short getShort(int paramInt)
  {
    return 0;
  }

  @Override
  public String getString(int paramInt)
  {
    // Column 0 gives the key at the current position and column 1 that key's display name from
    // App.contactStore. Any other column, or a position at or past the end of the key list, yields
    // an empty string: with 3 keys, position 3 returns "".
    switch (paramInt)
    {
    default:
      return "";
    case 0:
      ArrayList localArrayList1 = ContactManager2.getAllKeys();
      int j = getPosition();
      if (localArrayList1.size() > j)
        return (String)localArrayList1.get(j);
      break;
    case 1:
      ArrayList localArrayList2 = ContactManager2.getAllKeys();
      int i = getPosition();
      if (localArrayList2.size() > i)
        return App.contactStore.getContact((String)localArrayList2.get(i)).getDisplayName(this.context);
      break;
    }
    return "";
  }

  @Override
  public boolean isNull(int paramInt)
  {
    return false;
  }
}
