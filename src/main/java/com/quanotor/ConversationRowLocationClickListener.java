/*
 * Opens a location message's coordinates in maps through openInMaps, labelled with a sender name.
 * Own messages get the "you" string. When the remote jid contains "-" and a recipient is set, the
 * recipient's display name is used. Otherwise the label is the display name of the remote jid's
 * contact.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ConversationRowLocationClickListener
  extends ClickHandler
{
  final ConversationRowLocation location;

  ConversationRowLocationClickListener(ConversationRowLocation paramConversationRowLocation)
  {
    location = paramConversationRowLocation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int debugFlag = App.debugFlag;
    String name;
    if (location.message2.connection.fromMe)
    {
      name = App.instance.getString(R.string.you);
      // With debugFlag nonzero, own messages fall through and get a contact name instead.
      if (debugFlag == 0)
      {
        ConversationRowLocation.openInMaps(location.getContext(), location.message2.latitude, location.message2.longitude, name);
        return;
      }
    }
    if ((location.message2.connection.remoteJid.contains("-")) && (location.message2.recipient != null))
    {
      name = App.contactStore.getContact(location.message2.recipient).getDisplayName(location.getContext());
      // A nonzero debugFlag replaces the recipient's name with the remote jid's name.
      if (debugFlag != 0) {
        name = App.contactStore.getContact(location.message2.connection.remoteJid).getDisplayName(location.getContext());
      }
    }
    else
    {
      name = App.contactStore.getContact(location.message2.connection.remoteJid).getDisplayName(location.getContext());
    }
    ConversationRowLocation.openInMaps(location.getContext(), location.message2.latitude, location.message2.longitude, name);
  }
}
