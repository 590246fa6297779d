/*
 * A preference click opens dialog 3 on the chat settings screen and returns true, so the click
 * counts as handled.
 */
package com.quanotor;

import android.preference.Preference;

class ShowDialogClickListener2 implements Preference.OnPreferenceClickListener {
  final SettingsChat chat;
  
  ShowDialogClickListener2(SettingsChat settingschat) {
    this.chat = settingschat;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference) {
    this.chat.showDialog(3);
    return true;
  }
}
