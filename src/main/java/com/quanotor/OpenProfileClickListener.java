/*
 * Preference click handler in settings that opens ProfileInfoActivity and returns true, so the
 * preference click counts as handled.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class OpenProfileClickListener implements Preference.OnPreferenceClickListener {
   final Settings settings;

   OpenProfileClickListener(Settings settings) {
      this.settings = settings;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      this.settings.startActivity(new Intent(this.settings, ProfileInfoActivity.class));
      return true;
   }
}
