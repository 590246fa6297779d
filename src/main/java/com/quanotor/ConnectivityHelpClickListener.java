/*
 * Preference click handler for connectivity help. Offline, it logs and shows a check-connectivity
 * message on the SettingsHelp screen with the self-help instructions filled in. Otherwise it
 * starts a FeedbackTask. The log text is built once in the static initializer.
 */
package com.quanotor;

import android.preference.Preference;

import com.lanvedor.util.Log;

class ConnectivityHelpClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Set once in the static initializer and used only as the log message on the offline path.
     */
    private final static String decodedStrings;
    final SettingsHelp help;
    
    ConnectivityHelpClickListener(final SettingsHelp help) {
        this.help = help;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Offline with App.debugFlag at 0, the handler stops after the message; with a non-zero
        // flag it goes on to run the feedback task as well.
        if (!App.isNetworkConnected()) {
            Log.i(ConnectivityHelpClickListener.decodedStrings);
            this.help.showMessageText(this.help.getString(R.string.register_check_connectivity, new Object[] { this.help.getString(R.string.connectivity_self_help_instructions) }));
            if (App.debugFlag == 0) {
                return true;
            }
        }
        // FeedbackTask gets the help screen in two roles, two true flags and an empty string, and
        // TaskRunner receives an empty argument array.
        TaskRunner.execute(new FeedbackTask(this.help, this.help, true, true, ""), new String[0]);
        // Returning true marks the click as handled on both paths.
        return true;
    }
    
    static {
        // Each character is XORed with a key that cycles by its index modulo 5; the result is
        // interned and passed through ApplyYou before being stored.
        final char[] charArray = "".toCharArray();
        int j = charArray.length;
        int n = 0;
        while (j > n) {
            final char c = charArray[n];
            char c2 = '\0';
            switch (n % 5) {
                case 0: {
                    c2 = '(';
                    break;
                }
                case 1: {
                    c2 = '\u0016';
                    break;
                }
                case 2: {
                    c2 = 'S';
                    break;
                }
                case 3: {
                    c2 = '0';
                    break;
                }
                default: {
                    c2 = '\f';
                    break;
                }
            }
            charArray[n] = (char)(c ^ c2);
            ++n;
        }
        decodedStrings = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
    }
}
