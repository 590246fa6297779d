/*
 * Forwards each MediaPlayer buffering update, a percentage, to the owning VideoView through its
 * static setter.
 */
package com.quanotor;

import android.media.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final VideoView view;

    BufferingListener(VideoView videoView) {
        this.view = videoView;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        VideoView.setBufferPercentage(this.view, i);
    }

}
