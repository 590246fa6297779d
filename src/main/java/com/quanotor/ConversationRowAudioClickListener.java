package com.quanotor;

import android.view.View;

class ConversationRowAudioClickListener implements View.OnClickListener {

    final ConversationRowAudio audio;

    ConversationRowAudioClickListener(ConversationRowAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onClick(View v) {
        this.audio.playAudio();
    }

}
