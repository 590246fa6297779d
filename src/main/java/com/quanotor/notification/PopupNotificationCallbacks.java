/*
 * Hooks a popup notification into the voice-note recording UI. Finishing a recording refreshes the
 * unread count of the popup's chat, pausing sends the popup's reply, and starting a recording
 * first stops any voice note that is playing.
 */
package com.quanotor.notification;

import android.app.Activity;

import com.quanotor.App;
import com.quanotor.VoiceNoteRecordingUi;
import com.quanotor.BackupCallback;
import com.quanotor.VoiceNotePlayer;

class PopupNotificationCallbacks extends VoiceNoteRecordingUi {
   final PopupNotification notification;

   PopupNotificationCallbacks(PopupNotification notification, Activity activity, BackupCallback dialogHost) {
      super(activity, dialogHost);
      this.notification = notification;
   }

   @Override
   public void stopRecording(boolean sent) {
      super.stopRecording(sent);
      App.updateUnreadCount(PopupNotification.getChat(this.notification), false, true);
   }

   /**
    * Does not call super, so pausing only triggers PopupNotification.sendReplyOf.
    */
   @Override
   public void onPause() {
      PopupNotification.sendReplyOf(this.notification);
   }

   @Override
   public void startRecording() {
      VoiceNotePlayer.stopCurrent();
      super.startRecording();
   }
}
