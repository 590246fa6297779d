/*
 * Opens a mute dialog for the group shown on this info screen, passing that group's jid and using
 * the support fragment manager.
 */
package com.quanotor;

import android.view.View;

class MuteClickListener
  implements View.OnClickListener
{
  final GroupChatInfo info;
  
  MuteClickListener(GroupChatInfo info)
  {
    this.info = info;
  }
  
  @Override
  public void onClick(View view)
  {
    MuteDialogFragment.newInstance(GroupChatInfo.getGroupJid(this.info)).show(this.info.getSupportFragmentManager(), null);
  }
}
