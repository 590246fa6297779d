/*
 * Handles the contact-us preference. It logs a usage event, and if there is no network it shows
 * dialog 102 unless the activity is finishing. Otherwise it starts a FeedbackTask whose text
 * includes the stored phone number when one exists.
 */
package com.quanotor;

import android.preference.Preference;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.util.Log;

class SettingsHelpClickListener2
    implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingsHelp settingsHelp;
    private static final String strings[];

    SettingsHelpClickListener2(SettingsHelp settingshelp)
    {
        settingsHelp = settingshelp;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        CallStats.logEvent(UiUsageType.CONTACT_US);
        // Offline, feedback is not sent. With debugFlag nonzero the flow still goes on to start
        // the task.
        if(!App.isNetworkConnected())
        {
            Log.i(strings[2]);
            // A dialog is not shown on an activity that is finishing.
            if(settingsHelp.isFinishing())
                return true;
            settingsHelp.showDialog(102);
            if(App.debugFlag == 0)
                return true;
        }
        String s = ChangeNumber.getStoredNumber(settingsHelp);
        // With no stored number, strings[1] is used. Otherwise the number is added after the
        // strings[0] prefix.
        String s1 = s == null ? strings[1] : strings[0] + s;
        // The task gets an empty argument array. All its inputs go through the constructor.
        TaskRunner.execute(new FeedbackTask(settingsHelp, settingsHelp, false, true, s1), new String[0]);
        return true;
    }

    // decodes the string table
    static
    {
        // Each of the three entries is XORed with a key that cycles by index mod 5 and then passed
        // through ApplyYou.
        String as[] = new String[3];
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = "".toCharArray();
            for(int l = 0; l < ac.length; l++)
            {
                char c = ac[l];
                int j1;
                switch(l % 5)
                {
                case 0:
                    j1 = 14;
                    break;

                case 1:
                    j1 = 57;
                    break;

                case 2:
                    j1 = 40;
                    break;

                case 3:
                    j1 = 22;
                    break;

                default:
                    j1 = 7;
                    break;
                }
                ac[l] = (char)(j1 ^ c);
            }
            as[i] = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
        }
        strings = as;
    }
}
