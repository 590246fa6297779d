package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ConversationRowLocationClickListener
  extends ClickHandler
{
  final ConversationRowLocation location;

  private ConversationRowLocationClickListener(ConversationRowLocation paramConversationRowLocation)
  {
    location = paramConversationRowLocation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int debugFlag = App.debugFlag;
    String name;
    if (location.message2.key.fromMe)
    {
      name = App.instance.getString(R.string.you);
      if (debugFlag == 0)
      {
        ConversationRowLocation.openInMaps(location.getContext(), location.message2.latitude, location.message2.longitude, name);
        return;
      }
    }
    if ((location.message2.key.remoteJid.contains("-")) && (location.message2.participant != null))
    {
      name = App.contactStore.getContact(location.message2.participant).getDisplayName(location.getContext());
      if (debugFlag != 0) {
        name = App.contactStore.getContact(location.message2.key.remoteJid).getDisplayName(location.getContext());
      }
    }
    else
    {
      name = App.contactStore.getContact(location.message2.key.remoteJid).getDisplayName(location.getContext());
    }
    ConversationRowLocation.openInMaps(location.getContext(), location.message2.latitude, location.message2.longitude, name);
  }
}
