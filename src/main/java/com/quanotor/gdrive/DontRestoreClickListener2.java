package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class DontRestoreClickListener2 implements View.OnClickListener {
   private static final String[] MESSAGES;

   static {
      // Five passes fill slots 0 to 4 in order. Step -1 writes slot 0, steps 0, 1 and 2 write
      // slots 1, 2 and 3, and step 3 writes slot 4 and publishes the array.
      String[] result = new String[5];
      String source = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      while(true) {
         char[] chars = source.toCharArray();
         int length = chars.length;

         // Each character is XORed with the key for pos % 5; for example, position 3 uses 69 and
         // position 9 uses 50.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 25;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 50;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            source = "";
            index = 2;
            target = result;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            source = "";
            index = 3;
            target = result;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            index = 4;
            target = result;
            source = "";
            step = 3;
            continue;
         case 3:
            target[index] = decoded;
            MESSAGES = result;
            break;
         default:
            target[index] = decoded;
            source = "";
            index = 1;
            target = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   final GoogleDriveActivity activity;

   DontRestoreClickListener2(GoogleDriveActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      DialogFragment fragment = new PromptDialogFragment();
      Bundle arguments = new Bundle();
      // Each key slot is tied to one value: slot 0 holds the integer 10, slot 2 the message, slot
      // 3 true, slot 1 the confirm text and slot 4 the cancel text. Swapping slots changes which
      // value the dialog finds under each key.
      arguments.putInt(MESSAGES[0], 10);
      arguments.putString(MESSAGES[2], this.activity.getString(R.string.dont_restore_message));
      arguments.putBoolean(MESSAGES[3], true);
      arguments.putString(MESSAGES[1], this.activity.getString(R.string.gdrive_dont_restore_btn_text));
      arguments.putString(MESSAGES[4], this.activity.getString(R.string.cancel));
      fragment.setArguments(arguments);
      // A null tag means the fragment cannot be looked up later by tag.
      fragment.show(this.activity.getSupportFragmentManager(), (String)null);
   }
}
