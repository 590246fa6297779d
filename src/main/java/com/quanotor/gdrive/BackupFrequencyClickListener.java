/*
 * Turns a tapped frequency label into a code from 0 to 3 (off, daily, weekly, monthly, as
 * BackupFrequencyDef allows), then updates the setup screen. A code of 0 disables the account
 * view, and any other code enables it; the icon tint follows that enabled state. The new code is
 * stored as the selected index, this radio button is toggled and the screen's button state is
 * refreshed. Moving from no selection or off to an active frequency, or choosing one while no
 * backup task exists, clicks the account view programmatically.
 */
package com.quanotor.gdrive;

import android.view.View;
import android.widget.RadioButton;

import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class BackupFrequencyClickListener
implements View.OnClickListener {
    final RadioButton button;
    final String frequency;
    final GoogleDriveNewUserSetupActivity activity;
    private static final String STRINGS;

    static {
        String encodedData = "";
        char[] charArray = encodedData.toCharArray();
        int key = charArray.length;
        int i = 0;
        while (key > i) {
            char c = charArray[i];
            int mod = i % 5;
            int encoded = 0;
            switch (mod) {
                case 0: {
                    encoded = 40;
                    break;
                }
                case 1: {
                    encoded = 127;
                    break;
                }
                case 2: {
                    encoded = 54;
                    break;
                }
                case 3: {
                    encoded = 28;
                    break;
                }
                default: {
                    encoded = 106;
                }
            }
            int key2 = encoded ^ c;
            charArray[i] = (char)key2;
            ++i;
        }
        String decoded = yo.ApplyYou(new String(charArray).intern());
        STRINGS = decoded;
    }

    BackupFrequencyClickListener(GoogleDriveNewUserSetupActivity googleDriveNewUserSetupActivity, String frequency, RadioButton radioButton) {
        this.activity = googleDriveNewUserSetupActivity;
        this.frequency = frequency;
        this.button = radioButton;
    }

    @Override
    public void onClick(View view) {
        // controlFlag is read once. Every match below also requires it to be 0, so with a non-zero
        // flag every label falls through to the log-and-off branch.
        int flag = GoogleDriveService.controlFlag;
        String string = this.frequency;
        int selected;
        // Labels are compared with the localized option strings in the order daily, weekly,
        // monthly, off. For example, the weekly label with flag 0 sets 2 and leaves the block. A
        // label matching none of them is logged with the prefix and treated as 0.
        resolve: {
            if (this.activity.getString(R.string.settings_gdrive_backup_frequency_option_daily).equals(string) && flag == 0) {
                selected = 1;
            } else {
                if (this.activity.getString(R.string.settings_gdrive_backup_frequency_option_weekly).equals(string)) {
                    selected = 2;
                    if (flag == 0) {
                        break resolve;
                    }
                }
                if (this.activity.getString(R.string.settings_gdrive_backup_frequency_option_monthly).equals(string)) {
                    selected = 3;
                    if (flag == 0) {
                        break resolve;
                    }
                }
                if (this.activity.getString(R.string.settings_gdrive_backup_frequency_option_off).equals(string) && flag == 0) {
                    selected = 0;
                } else {
                    Log.e(STRINGS + string);
                    selected = 0;
                }
            }
        }
        if (selected == 0) {
            GoogleDriveNewUserSetupActivity.getAccountView(this.activity).setEnabled(false);
            if (flag != 0) {
                GoogleDriveNewUserSetupActivity.getAccountView(this.activity).setEnabled(true);
            }
        } else {
            GoogleDriveNewUserSetupActivity.getAccountView(this.activity).setEnabled(true);
        }
        GoogleDriveNewUserSetupActivity.updateIconTintFor(this.activity, GoogleDriveNewUserSetupActivity.getAccountView(this.activity).isEnabled());
        // The previous index is read before it is overwritten because the auto-click test below
        // compares against it; -1 is handled the same as 0 there.
        int previous = GoogleDriveNewUserSetupActivity.getSelectedIndex(this.activity);
        GoogleDriveNewUserSetupActivity.setSelectedIndex(this.activity, selected);
        GoogleDriveNewUserSetupActivity.clearFrequencyChoice(this.activity);
        GoogleDriveNewUserSetupActivity.toggleFrequencyButton(this.activity, this.button);
        GoogleDriveNewUserSetupActivity.updateButtonStateFor(this.activity, true);
        // For example, previous 0 and selected 2 triggers the click, while previous 1 and selected
        // 2 with a backup task present does not. Choosing off never triggers it.
        if ((previous == -1 || previous == 0 || GoogleDriveService.getBackupTask() == null) && selected != 0) {
            GoogleDriveNewUserSetupActivity.getAccountView(this.activity).performClick();
        }
    }

}
