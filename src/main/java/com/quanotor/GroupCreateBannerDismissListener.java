/*
 * Dismisses the create-group banner in the conversations list when it is clicked. It records a
 * GROUP_CREATE_BANNER_CANCEL field-stat event, hides the fragment's createGroupRow, and stores a
 * dismissal count and the dismissal time in private shared preferences.
 */
package com.quanotor;

import android.content.SharedPreferences;
import android.view.View;

import com.lanvedor.fieldstats.FieldStatEvent;
import com.lanvedor.fieldstats.FieldStatsCache;

class GroupCreateBannerDismissListener implements View.OnClickListener
{
  private static final String[] strings;
  final ConversationsFragment fragment;
  
  // Decodes the obfuscated string table.
  static
  {
    String[] arrayOfEncoded = { "", "", "", "" };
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
          key = 94;
          break;
        case 1: 
          key = 68;
          break;
        case 2: 
          key = 3;
          break;
        case 3: 
          key = 42;
          break;
        default: 
          key = 105;
          break;
        }
        arrayOfChar[j] = ((char)(key ^ arrayOfChar[j]));
      }
      arrayOfString[i] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  GroupCreateBannerDismissListener(ConversationsFragment paramConversationsFragment)
  {
    fragment = paramConversationsFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    FieldStatsCache.recordEvent(App.instance, FieldStatEvent.GROUP_CREATE_BANNER_CANCEL, Integer.valueOf(1));
    // 8 is View.GONE, so the row stops taking layout space as well as disappearing.
    fragment.createGroupRow.setVisibility(8);
    SharedPreferences localSharedPreferences = App.instance.getSharedPreferences(strings[3], 0);
    // The stored count defaults to 0, so the first dismissal writes 1.
    int i = localSharedPreferences.getInt(strings[1], 0);
    SharedPreferences.Editor localEditor = localSharedPreferences.edit();
    localEditor.putInt(strings[2], i + 1);
    // The dismissal time is stored in epoch milliseconds.
    localEditor.putLong(strings[0], System.currentTimeMillis());
    // commit writes synchronously on the click's thread, and its success result is not checked.
    localEditor.commit();
  }
}
