/*
 * Sets Conversation.enterIsSend from a settings checkbox whenever that preference is clicked.
 */
package com.quanotor;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class ConversationToggleListener implements Preference.OnPreferenceClickListener {
    final CheckBoxPreference checkBox;
    final SettingsChat settingsChat;

    ConversationToggleListener(SettingsChat settingsChat, CheckBoxPreference checkBox) {
        this.settingsChat = settingsChat;
        this.checkBox = checkBox;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Checked sets the flag true and returns when App.debugFlag is zero; otherwise execution
        // reaches the assignment below, which sets it false.
        if (checkBox.isChecked()) {
            Conversation.enterIsSend = true;
            if (App.debugFlag == 0) {
                return true;
            }
        }
        Conversation.enterIsSend = false;
        return true;
    }
}
