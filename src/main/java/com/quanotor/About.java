/*
 * Shows the about screen and fills its version label with the version_prefix string, a space, and
 * a text built once in the static initializer.
 */
package com.quanotor;

import android.os.Bundle;
import android.widget.TextView;

import jo.yousef.whatsapp.yo;

public class About extends DialogToastActivity
{
  /**
   * Set once when the class loads and reused by every onCreate.
   */
  private static final String strings;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The layout must be set before findViewById can find the version view.
    setContentView(R.layout.about);
    ((TextView)findViewById(R.id.version)).setText(getString(R.string.version_prefix) + " " + strings);
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 59;
        break;
      case 1:
        j = 115;
        break;
      case 2:
        j = 25;
        break;
      case 3:
        j = 29;
        break;
      default:
        j = 26;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return new String(arrayOfChar);
  }

  static
  {
    strings = yo.ApplyYou(decode("").intern());
  }
}
