/*
 * Logs the checked state of one checkbox preference each time that preference is clicked. The log
 * line is a fixed prefix, decoded once at class load, followed by true or false. The handler only
 * logs and never changes the preference itself.
 */
package com.quanotor;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.lanvedor.util.Log;

class ChatCheckboxListener
    implements android.preference.Preference.OnPreferenceClickListener
{
    final SettingsChat settingsChat;
    final CheckBoxPreference checkBox;
    /**
     * Holds a single decoded prefix, not a table like the other listeners.
     */
    private static final String strings;

    ChatCheckboxListener(SettingsChat settingschat, CheckBoxPreference checkboxpreference)
    {
        settingsChat = settingschat;
        checkBox = checkboxpreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(strings);
        // The value is read at click time, so the log line shows whatever state the preference
        // holds when the handler runs.
        boolean flag = checkBox.isChecked();
        String s = stringbuilder.append(flag).toString();
        Log.i(s);
        // Returning true marks the click as handled.
        return true;
    }

    // decodes the log prefix
    static
    {
        // The prefix is XORed character by character with a key that cycles over five values by
        // index mod 5, then passed through ApplyYou.
        char ac[] = "".toCharArray();
        for(int j = 0; j < ac.length; j++)
        {
            char c = ac[j];
            int l;
            switch(j % 5)
            {
            case 0:
                l = 122;
                break;

            case 1:
                l = 31;
                break;

            case 2:
                l = 27;
                break;

            case 3:
                l = 22;
                break;

            default:
                l = 114;
                break;
            }
            ac[j] = (char)(l ^ c);
        }
        strings = jo.yousef.whatsapp.yo.ApplyYou((new String(ac)).intern());
    }
}
