/*
 * Calls App.components.onChange(true) and logs any exception as a warning under the decoded label,
 * so a failure does not leave run().
 */
package com.quanotor;

import com.lanvedor.util.Log;

final class ComponentChangeRunnable
  implements Runnable
{
  /**
   * Decoded when the class loads and used only as the warning text.
   */
  private static final String label = decode("");
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 46;
        break;
      case 1:
        j = 67;
        break;
      case 2:
        j = 23;
        break;
      case 3:
        j = 70;
        break;
      default:
        j = 17;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void run()
  {
    try
    {
      App.components.onChange(true);
    }
    catch (Exception localException)
    {
      Log.logWarnWithCause(label, localException);
    }
  }
}
