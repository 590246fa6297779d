/*
 * Dialog button handler: any button writes an info log line with a fixed tag, then calls
 * GroupChatInfo.openHome for the screen it was built with.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class GroupChatInfoLeaveListener implements DialogInterface.OnClickListener {
  private static final String logTag;
  final GroupChatInfo groupChatInfo;

  // Decodes the masked string constant.
  static {
    // Fixed tag built once at class load: each char is XORed with 4, 110, 14, 25 or 59 by index %
    // 5, and the string is then passed through ApplyYou.
    char[] chars = "".toCharArray();
    int length = chars.length;

    for(int index = 0; length > index; index++) {
      char value = chars[index];
      int key;
      switch(index % 5) {
        case 0:
          key = 4;
          break;
        case 1:
          key = 110;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 59;
      }

      chars[index] = (char)(key ^ value);
    }

    logTag = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
  }
    
    GroupChatInfoLeaveListener(GroupChatInfo info) {
        this.groupChatInfo = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Logging comes first, so the line is written even if openHome throws.
        Log.i(logTag);
        GroupChatInfo.openHome(this.groupChatInfo);
    }
}
