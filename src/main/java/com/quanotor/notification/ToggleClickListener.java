/*
 * Click handler that calls togglePlayback on the VoiceNotePlayer given at construction, whatever
 * view was clicked.
 */
package com.quanotor.notification;

import android.view.View;

import com.quanotor.VoiceNotePlayer;

class ToggleClickListener implements View.OnClickListener {

    final PopupNotification notification;
    final VoiceNotePlayer player;

    ToggleClickListener(final PopupNotification notification,final VoiceNotePlayer voiceNotePlayer){
        this.notification = notification;
        this.player = voiceNotePlayer;
    }

    @Override
    public void onClick(View view){
        this.player.togglePlayback();
    }
}
