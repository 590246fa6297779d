/*
 * View click handler that shows dialog 3 on the group chat info screen.
 */
package com.quanotor;

import android.view.View;

class GroupInfoDialogListener implements View.OnClickListener {
   final GroupChatInfo info;

   GroupInfoDialogListener(GroupChatInfo info) {
      this.info = info;
   }

   @Override
   public void onClick(View view) {
      this.info.showDialog(3);
   }
}
