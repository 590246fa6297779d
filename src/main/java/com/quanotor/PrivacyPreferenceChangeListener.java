package com.quanotor;

import android.preference.Preference;

import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.util.TaskExecutor;

class PrivacyPreferenceChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final SettingsPrivacy settings;

  PrivacyPreferenceChangeListener(SettingsPrivacy paramSettingsPrivacy)
  {
    this.settings = paramSettingsPrivacy;
  }

  @Override
  public boolean onPreferenceChange(Preference paramPreference, Object paramObject)
  {
    // Boolean.TRUE.equals treats null or a non-Boolean value as false, so only a real true starts
    // the preload and is recorded as enabled.
    if (Boolean.TRUE.equals(paramObject))
      TaskExecutor.execute(new PreloadRunnable(this));
    FieldStatsCache.recordKey(this.settings.getApplicationContext(), FieldStatsKey.RECEIPTS_ENABLED, Boolean.valueOf(Boolean.TRUE.equals(paramObject)));
    return true;
  }
}
