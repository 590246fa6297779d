/*
 * Handles the mute switch on a contact info screen.
 */
package com.quanotor;

import android.widget.CompoundButton;

class MuteToggleListener2 implements CompoundButton.OnCheckedChangeListener{
    final ContactInfo info;

    MuteToggleListener2(ContactInfo contactInfo) {
        this.info = contactInfo;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Checking the switch opens a MuteDialogFragment for the contact's key and, when
        // App.debugFlag is zero, returns. Unchecking it re-enables notifications for that key
        // through ChatSettingsCache.
        if (isChecked) {
            MuteDialogFragment.newInstance(ContactInfo.accessContact(info).contactKey).show(info.getSupportFragmentManager(), null);
            if (App.debugFlag == 0) {
                return;
            }
        }

        ChatSettingsCache.getInstance(info.getBaseContext()).enableNotifications(ContactInfo.accessContact(info).contactKey);

    }
}
