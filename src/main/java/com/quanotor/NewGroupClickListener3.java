/*
 * Click handler for the new-group screen. It requires a group name that is not blank, then opens
 * GroupMembersSelector for a result with request code 1. One optional string extra is forwarded
 * from the launching intent.
 */
package com.quanotor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class NewGroupClickListener3
  implements View.OnClickListener
{
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  final NewGroup group;

  NewGroupClickListener3(NewGroup paramNewGroup)
  {
    group = paramNewGroup;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 29;
        break;
      case 1:
        key = 46;
        break;
      case 2:
        key = 124;
        break;
      case 3:
        key = 90;
        break;
      default:
        key = 5;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Because of trim(), a name made only of spaces counts as empty and triggers the prompt toast.
    if (NewGroup.getGroupNameInput(group).getText().toString().trim().length() == 0)
    {
      App.showCenteredToast(group.getBaseContext(), group.getString(R.string.new_group_info_prompt), 0);
      // A nonzero debugFlag lets an empty name continue to the member picker.
      if (App.debugFlag == 0) {
        return;
      }
    }
    Intent intent = new Intent(group, GroupMembersSelector.class);
    String str = group.getIntent().getStringExtra(STRINGS[1]);
    // TextUtils.isEmpty is true for both null and "", so the extra is copied only when it has
    // content.
    if (!TextUtils.isEmpty(str)) {
      intent.putExtra(STRINGS[0], str);
    }
    group.startActivityForResult(intent, 1);
  }
}
