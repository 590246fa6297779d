/*
 * Save button handler for a profile name: it trims the entered text and rejects an empty name with
 * a warning log and a toast. It stores a changed name and sends it on, then closes the screen.
 */
package com.quanotor;

import android.view.View;
import android.widget.Toast;

import com.lanvedor.util.Log;

class ProfileNameSaveListener2 implements View.OnClickListener {
    private static final String logTag;
    final ProfilePhotoReminder reminder;

  // Decodes the masked string constant.
  static {
    // Warning tag decoded once at class load with the five-key XOR 81, 118, 62, 23, 50.
    char[] chars = "".toCharArray();
    int length = chars.length;

    for(int index = 0; length > index; index++) {
      char value = chars[index];
      int key;
      switch(index % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 23;
          break;
        default:
          key = 50;
      }

      chars[index] = (char)(key ^ value);
    }

    logTag = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
  }
    
    ProfileNameSaveListener2(ProfilePhotoReminder photoReminder) {
        this.reminder = photoReminder;
    }

    @Override
    public void onClick(View view) {
        String name = ProfilePhotoReminder.getNameEdit(this.reminder).getText().toString().trim();
        // Trimming first means '   ' counts as empty, while ' Ann ' is saved as 'Ann'.
        if(name.length() == 0) {
            Log.w(logTag);
            App.showToast(this.reminder, R.string.register_failure_noname, Toast.LENGTH_SHORT);
            if(App.debugFlag == 0) {
                this.reminder.finish();
                return;
            }
        }

        // Only a name that differs from App.getSavedFilter triggers saveToken and
        // sendTypingStatus; saving the same name again just closes.
        if(!name.equals(App.getSavedFilter(this.reminder))) {
            App.instance.saveToken(name);
            App.sendTypingStatus(name);
        }

        this.reminder.finish();
    }
}
