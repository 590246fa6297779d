package com.quanotor.gdrive;

import android.view.View;
import android.widget.Toast;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class SetupButtonClickListener implements View.OnClickListener {
   private static final String[] MESSAGES;

   static {
      // Two passes fill the array: step -1 writes slot 0, and step 0 writes slot 1 and publishes.
      String[] result = new String[2];
      String source = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      while(true) {
         char[] chars = source.toCharArray();
         int length = chars.length;

         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 124;
               break;
            case 2:
               key = 69;
               break;
            case 3:
               key = 2;
               break;
            default:
               key = 37;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            MESSAGES = result;
            break;
         default:
            target[index] = decoded;
            index = 1;
            target = result;
            source = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   final GoogleDriveNewUserSetupActivity activity;

   SetupButtonClickListener(GoogleDriveNewUserSetupActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // flagValue is read once, so both early returns below depend on the same value. When it is
      // nonzero, each check acts but then falls through to saving.
      int flag = GoogleDriveService.flagValue;
      String account = GoogleDriveService.getAccountName();
      Log.i(MESSAGES[1] + GoogleDriveUtils.normalizeName(account) + MESSAGES[0] + GoogleDriveNewUserSetupActivity.getSelectedIndex(this.activity));
      // An index of -1 means no frequency was picked. Duration 1 is Toast.LENGTH_LONG.
      if(GoogleDriveNewUserSetupActivity.getSelectedIndex(this.activity) == -1) {
         Toast.makeText(this.activity, R.string.gdrive_new_user_setup_button_toast_no_freq_selected, 1).show();
         if(flag == 0) {
            return;
         }
      }

      // Index 0 needs no account. For example, index 2 with no account opens the chooser, while
      // index 0 with no account goes straight on to saving.
      if(GoogleDriveNewUserSetupActivity.getSelectedIndex(this.activity) != 0 && account == null) {
         this.activity.chooseAccount();
         if(flag == 0) {
            return;
         }
      }

      GoogleDriveService.setBackupFrequency(GoogleDriveNewUserSetupActivity.getSelectedIndex(this.activity));
      TaskExecutor.execute(new SetupTimeRunnable(this));
      // -1 is Activity.RESULT_OK, and it is set before finish so the caller receives it.
      this.activity.setResult(-1);
      this.activity.finish();
   }
}
