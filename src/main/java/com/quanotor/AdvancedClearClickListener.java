/*
 * Handles a click by writing one message to the app's UI log and then asking the Advanced object
 * given at construction to delete a file. The log text and the file name both come from a static
 * string table that is built once, when the class loads.
 */
package com.quanotor;

import android.view.View;

class AdvancedClearClickListener implements View.OnClickListener
{
  /**
   * Filled by the static block. Index 0 is the text passed to logToUi and index 1 is the name
   * passed to deleteFile.
   */
  private static final String[] strings;
  final Advanced advanced;
  
  // Decodes the obfuscated string table.
  static
  {
    String[] arrayOfEncoded = { "", "" };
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
          key = 87;
          break;
        case 1: 
          key = 36;
          break;
        case 2: 
          key = 51;
          break;
        case 3: 
          key = 106;
          break;
        default: 
          key = 115;
          break;
        }
        arrayOfChar[j] = ((char)(key ^ arrayOfChar[j]));
      }
      // Each string is interned and passed through ApplyYou before it is stored at the same index.
      arrayOfString[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  AdvancedClearClickListener(Advanced paramAdvanced)
  {
    advanced = paramAdvanced;
  }
  
  @Override
  public void onClick(View paramView)
  {
    App.logToUi(strings[0]);
    advanced.deleteFile(strings[1]);
  }
}
