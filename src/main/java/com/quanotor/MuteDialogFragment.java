/*
 * Dialog fragment that asks for a mute duration for one chat id, which newInstance stores in the
 * arguments. Labels and values come from two parallel resource arrays, and the initial choice is
 * read from shared preferences and clamped. A one-element int array is shared between the choice
 * listener and the OK listener, so the last tapped index reaches the OK handler together with the
 * values, the id and the notifications checkbox. Cancelling passes an argument string to
 * App.notifyObservers.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;

public class MuteDialogFragment
  extends DialogFragment
{
  private static final String[] strings;
  
  /**
   * Only puts the id into a fresh Bundle; the dialog itself is built later, in onCreateDialog.
   */
  public static MuteDialogFragment newInstance(String paramString)
  {
    MuteDialogFragment localMuteDialogFragment = new MuteDialogFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString(strings[4], paramString);
    localMuteDialogFragment.setArguments(localBundle);
    return localMuteDialogFragment;
  }
  
  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    App.notifyObservers(getArguments().getString(strings[0]));
  }
  
  @Override
  @NonNull
  public Dialog onCreateDialog(Bundle paramBundle) {
    String str = getArguments().getString(strings[2]);
    CharSequence[] localArrayOfCharSequence = getResources().getStringArray(R.array.mute_time);
    final int[] arrayOfInt = getResources().getIntArray(R.array.mute_time_value);
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(getActivity());
    // A valid JID gets the group title, and any other id gets the chat title.
    localBuilder.setTitle(getString(JidUtils.isValidJid(str) ? R.string.mute_group_time : R.string.mute_chat_time));
    View localView = ViewInflater.inflate(getActivity().getLayoutInflater(), R.layout.mute_notifications, null, false);
    CheckBox localCheckBox = (CheckBox)localView.findViewById(R.id.mute_show_notifications);
    // An array rather than a local int, so both anonymous listeners can read and update the same
    // index.
    final int[] selectedIndex = new int[1];
    selectedIndex[0] = App.instance.getSharedPreferences(strings[1], 0).getInt(strings[3], 0);
    // A stored index past the end of the label array, for example 5 with four labels, falls back
    // to 0 so the preselected item exists.
    if (selectedIndex[0] >= localArrayOfCharSequence.length) {
      selectedIndex[0] = 0;
    }
    localBuilder.setSingleChoiceItems(localArrayOfCharSequence, selectedIndex[0], new MuteDialogClickListener2(this, selectedIndex)).setPositiveButton(R.string.ok, new MuteOnClickListener(this, selectedIndex, arrayOfInt, str, localCheckBox));
    
    // The checkbox reflects the cached notification setting only for pinned chats; otherwise it
    // keeps the layout's default state.
    if (ChatSettingsCache.getInstance(getActivity()).isPinned(str)) {
      localCheckBox.setChecked(ChatSettingsCache.getInstance(getActivity()).isNotificationEnabled(str));
    }
    
    localBuilder.setNegativeButton(R.string.cancel, new MuteDialogClickListener(this));
    localBuilder.setView(localView);
    return localBuilder.create();
  }
  
  static
  {
    // Decodes the obfuscated string table.
    String[] encoded = { "", "", "", "", "" };
    // Each character is XORed with one of five keys picked by position modulo 5, then interned and
    // passed through ApplyYou.
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++)
    {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0:
          key = 61;
          break;
        case 1:
          key = 10;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 89;
          break;
        default:
          key = 38;
          break;
        }
        chars[pos] = ((char)(key ^ chars[pos]));
      }
      decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
}
