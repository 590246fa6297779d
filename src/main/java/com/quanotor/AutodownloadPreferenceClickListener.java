/*
 * Opens the auto-download settings screen when its preference in the chat settings is clicked.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class AutodownloadPreferenceClickListener implements Preference.OnPreferenceClickListener {
   final SettingsChat settings;

   AutodownloadPreferenceClickListener(SettingsChat chat) {
      this.settings = chat;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      this.settings.startActivity(new Intent(settings, SettingsAutodownload.class));
      // Returning false reports the click as not handled by this listener.
      return false;
   }
}
