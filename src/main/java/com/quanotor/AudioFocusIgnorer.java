/*
 * Receives audio focus changes on behalf of a VoiceNotePlayer and takes no action on any of them,
 * whatever the focus change.
 */
package com.quanotor;

import android.media.AudioManager;

class AudioFocusIgnorer implements AudioManager.OnAudioFocusChangeListener {
   final VoiceNotePlayer player;

   AudioFocusIgnorer(VoiceNotePlayer player) {
      this.player = player;
   }

   @Override
   public void onAudioFocusChange(int focusChange) {
   }
}
