/*
 * Holds an int key array plus start, offset and limit values, read through static accessors.
 * getPersistedCount looks up the count stored for a key in EmojiList's preferences.
 */
package com.quanotor;

class CounterArray
{
  private int[] keys;
  private int limit;
  private int offset;
  private int start;
  
  private CounterArray(int paramInt1, int[] paramArrayOfInt, int paramInt2, int paramInt3)
  {
    this.start = paramInt1;
    this.keys = paramArrayOfInt;
    this.offset = paramInt2;
    this.limit = paramInt3;
  }
  
  /**
   * The extra Object argument is ignored; it only gives this constructor a different signature
   * from the private one.
   */
  CounterArray(int paramInt1, int[] paramArrayOfInt, int paramInt2, int paramInt3, Object paramCounterArrayAccess)
  {
    this(paramInt1, paramArrayOfInt, paramInt2, paramInt3);
  }
  
  static int getLimit(CounterArray paramCounterArray)
  {
    return paramCounterArray.limit;
  }
  
  static int getOffset(CounterArray paramCounterArray)
  {
    return paramCounterArray.offset;
  }
  
  static int getStart(CounterArray paramCounterArray)
  {
    return paramCounterArray.start;
  }
  
  /**
   * The index must be in 0 to size2()-1, or the array throws.
   */
  public int getKey(int paramInt)
  {
    return this.keys[paramInt];
  }
  
  public int getPersistedCount(int paramInt)
  {
    // The preference name is the key's decimal string, so key 128512 reads "128512". An absent
    // entry yields 0.
    return EmojiList.getPreferences().getInt(Integer.toString(this.keys[paramInt]), 0);
  }
  
  public int size2()
  {
    return this.keys.length;
  }
}
