/*
 * Builds the confirmation dialog for deleting selected messages from one chat. A single own
 * message gets the self wording, a single other message names the sender in groups or the chat
 * otherwise, and several messages get a plural count. If any selected message has a media file
 * that exists on disk, a custom view with a delete-media check box is used, preset from a stored
 * preference. The delete button hands the check box, its preset, the messages and the callback to
 * DeleteMessagesConfirmListener. Null or empty input logs an error and returns null.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.lanvedor.util.TextFormatter;
import com.quanotor.protocol.Packet;

import java.util.Collection;

public class DeleteMessagesDialogs
{
  /**
   * Three entries: index 0 is the preference key for the delete-media default, index 1 is the
   * preferences file name, and index 2 is the error logged on empty input.
   */
  private static final String[] strings;
  
  // Decodes the obfuscated string table.
  static
  {
    String[] target = new String[3];
    String encoded = "";
    int state = -1;
    String[] result = target;
    int slot = 0;
    // State -1 fills slot 0, state 0 fills slot 1 and moves to slot 2, and state 1 fills slot 2
    // and publishes the array. Each entry is XORed with a five-key cycle and passed through
    // ApplyYou.
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int index = 0; length > index; index++)
      {
        char c = chars[index];
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 46;
          break;
        case 1: 
          key = 15;
          break;
        case 2: 
          key = 43;
          break;
        case 3: 
          key = 8;
          break;
        default: 
          key = 55;
          break;
        }
        chars[index] = (char)(key ^ c);
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0: 
        target[slot] = decoded;
        slot = 2;
        target = result;
        encoded = "";
        state = 1;
        continue;
      case 1: 
        target[slot] = decoded;
        strings = result;
        break;
      default: 
        target[slot] = decoded;
        encoded = "";
        slot = 1;
        target = result;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  /**
   * paramString is the chat jid looked up in the contact store. paramInt is passed to the confirm,
   * cancel-button and cancel listeners alike.
   */
  public static Dialog createDeleteDialog(Activity paramActivity, Collection paramCollection, String paramString, int paramInt, DeleteCallback paramDeleteCallback)
  {
    int debugFlag = App.debugFlag;
    if ((paramCollection != null) && (!paramCollection.isEmpty()))
    {
      Contact localContactInfo1 = App.contactStore.findByJid(paramString);
      String str;
      if (paramCollection.size() == 1)
      {
        Packet localPacket = (Packet)paramCollection.iterator().next();
        confirmation:
        {
          // An own message uses the self wording without any name lookup.
          if (localPacket.connection.fromMe)
          {
            str = paramActivity.getResources().getString(R.string.delete_confirmation_self);
            if (debugFlag == 0) {
              break confirmation;
            }
          }
          String name;
          senderName:
          {
            // In a group the sender's name is shown, otherwise the chat's name.
            if (localContactInfo1.isGroup())
            {
              // A group message with no recipient jid gets an empty name, and so does a recipient
              // missing from the contact store.
              if (localPacket.recipient == null)
              {
                name = "";
                break senderName;
              }
              Contact localContactInfo2 = App.contactStore.findByJid(localPacket.recipient);
              name = localContactInfo2 != null ? localContactInfo2.getDisplayName(paramActivity) : "";
              if (debugFlag == 0) {
                break senderName;
              }
            }
            else
            {
              name = "";
            }
            // Outside groups, the chat contact's display name replaces the empty default whenever
            // it is non-null.
            if ((localContactInfo1 != null) && (localContactInfo1.getDisplayName(paramActivity) != null)) {
              name = localContactInfo1.getDisplayName(paramActivity);
            }
          }
          str = paramActivity.getResources().getString(R.string.delete_confirmation, new Object[] { name });
        }
        if (debugFlag != 0) {
          str = String.format(App.resourceManager.getQuantityText(R.plurals.delete_confirmation_multiple, paramCollection.size()), new Object[] { Integer.valueOf(paramCollection.size()) });
        }
      }
      else
      {
        // For example, 3 messages select the plural form for 3 and fill 3 into it.
        str = String.format(App.resourceManager.getQuantityText(R.plurals.delete_confirmation_multiple, paramCollection.size()), new Object[] { Integer.valueOf(paramCollection.size()) });
      }
      boolean hasMedia = false;
      for (Packet localPacket1 : (Collection<Packet>)paramCollection)
      {
        // Only levels 1 and 3, or level 2 with a mode other than 1, are treated as media, and only
        // when a payload is present, which is then cast to MediaData.
        if (((localPacket1.level == 1) || (localPacket1.level == 3) || ((localPacket1.level == 2) && (localPacket1.mode != 1))) && (localPacket1.payload != null))
        {
          MediaData localMediaData = (MediaData)localPacket1.payload;
          // A file that is missing on disk does not count. The first existing file ends the scan.
          if ((localMediaData.file != null) && (localMediaData.file.exists()))
          {
            if (debugFlag == 0)
            {
              hasMedia = true;
              break;
            }
            hasMedia = true;
          }
        }
        if (debugFlag != 0) {
          break;
        }
      }
      AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramActivity);
      boolean deleteMedia;
      CheckBox localCheckBox;
      if (hasMedia)
      {
        View localView = ViewInflater.inflate(LayoutInflater.from(paramActivity), R.layout.delete_media_messages_dialog, null, false);
        localCheckBox = (CheckBox)localView.findViewById(R.id.delete_media);
        // The check box starts from the stored boolean, which is true when nothing was saved.
        deleteMedia = App.instance.getSharedPreferences(strings[1], 0).getBoolean(strings[0], true);
        localCheckBox.setChecked(deleteMedia);
        ((TextView)localView.findViewById(R.id.message)).setText(str);
        localBuilder.setView(localView);
        if (debugFlag != 0)
        {
          localBuilder.setMessage(TextFormatter.format(str, paramActivity.getBaseContext()));
          deleteMedia = false;
          localCheckBox = null;
        }
      }
      else
      {
        // Without media there is no check box, so the confirm listener gets null and false.
        localBuilder.setMessage(TextFormatter.format(str, paramActivity.getBaseContext()));
        deleteMedia = false;
        localCheckBox = null;
      }
      // The dialog is cancelable, and cancelling routes to RemoveDialogOnCancelListener with the
      // same dialog id as the cancel button.
      return localBuilder.setCancelable(true).setPositiveButton(R.string.delete, new DeleteMessagesConfirmListener(paramActivity, paramInt, localCheckBox, deleteMedia, paramCollection, paramDeleteCallback)).setNegativeButton(R.string.cancel, new RemoveDialogClickListener5(paramActivity, paramInt)).setOnCancelListener(new RemoveDialogOnCancelListener(paramActivity, paramInt)).create();
    }
    // Reached only when the collection is null or empty.
    Log.e(strings[2]);
    return null;
  }
}
