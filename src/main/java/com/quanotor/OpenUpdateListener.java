/*
 * Click handler for the incorrect-release screen. It starts an activity from an Intent whose
 * action is strings[1] and whose data is strings[0] parsed as a URI. Both strings are prepared
 * once in the static block.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUpdateListener
  implements View.OnClickListener
{
  /**
   * Two-entry table: index 0 is passed to Uri.parse and index 1 is the Intent action.
   */
  private static final String[] strings;
  final IncorrectAppReleaseVersionActivity activity;
  
  // Decodes the obfuscated string table
  static
  {
    // The loop runs twice. The first pass, in state -1, writes index 0 and moves to state 0 for
    // index 1. The second pass writes index 1 and leaves the loop.
    String[] current = new String[2];
    String encoded = "";
    int state = -1;
    String[] result = current;
    int index = 0;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char c = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 74;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 3;
          break;
        case 3:
          key = 125;
          break;
        default:
          key = 115;
          break;
        }
        chars[pos] = (char)(key ^ c);
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0:
        current[index] = decoded;
        break;
      default:
        current[index] = decoded;
        index = 1;
        current = result;
        encoded = "";
        state = 0;
        continue;
      }
      break;
    }
    strings = result;
  }
  
  OpenUpdateListener(IncorrectAppReleaseVersionActivity paramIncorrectAppReleaseVersionActivity)
  {
    activity = paramIncorrectAppReleaseVersionActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    activity.startActivity(new Intent(strings[1], Uri.parse(strings[0])));
  }
}
