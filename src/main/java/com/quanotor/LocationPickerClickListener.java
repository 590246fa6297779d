/*
 * Handles the location choice in a conversation's attach dialog. It closes the dialog, then opens
 * a location picker for the current contact or, when no picker class is chosen, shares location
 * through App. The intent extra key is built once in the static initializer.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class LocationPickerClickListener implements View.OnClickListener {
   static final String locationExtraKey;
   final Conversation conversation;

   static {
      char[] stringChars = "".toCharArray();
      int i;
      for (int index = 0, length = stringChars.length; length > index; index++) {
         switch (index % 5) {
         case 0:
            i = 15;
            break;
         case 1:
            i = 27;
            break;
         case 2:
            i = 7;
            break;
         case 3:
            i = 21;
            break;
         default:
            i = 70;
            break;
         }
         stringChars[index] = (char) (i ^ stringChars[index]);
      }
      locationExtraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
   }

   LocationPickerClickListener(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(View view) {
      Conversation.getAttachDialog(this.conversation).dismiss();
      Class<?> activityClass = null;
      // LocationPicker2 is chosen when OpenGL ES 2 is supported. Otherwise LocationPicker is used
      // if either of the next two App checks passes, and null means no picker.
      if(App.supportsOpenGlEs2()) {
         activityClass = LocationPicker2.class;
      } else if(App.hasSecondaryClass()) {
         activityClass = LocationPicker.class;
      } else if(App.isDebugBuild2()) {
         activityClass = LocationPicker.class;
      }

      if(activityClass != null) {
         Intent intent = new Intent(conversation, activityClass);
         intent.putExtra(locationExtraKey, conversation.contact.contactKey);
         conversation.startActivity(intent);
         // Clears the pending-attach flag once the picker starts. With debugFlag 0 the method
         // returns here, so shareLocation runs only when no class was chosen or the flag is
         // nonzero.
         Conversation.attachPending = false;
         if(App.debugFlag == 0) {
            return;
         }
      }

      App.shareLocation((Context) this.conversation, conversation.contact.contactKey);
   }
}
